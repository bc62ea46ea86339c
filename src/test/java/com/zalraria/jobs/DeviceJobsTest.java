package com.zalraria.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.mpos.pub.Controler;
import com.zalraria.AppHost;
import com.zalraria.config.AppConfig;
import com.zalraria.device.DeviceType;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.App;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.BluetoothHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Card readers: choose the type, connect and disconnect, bind, maintain. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceJobsTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private MainActivity main;

    @After
    public void tearDown() {
        if (App.getInstance().getTerminalSession() != null && App.getInstance().getTerminalSession().isConnected()) {
            App.getInstance().getTerminalSession().disconnect(true);
        }
        Controler.disconnectPos();
        System.clearProperty("sim.serial");
    }

    /** From the launcher to Home, logged in as tel with an approved merchant, the simulated readers carrying serial. */
    private void start(String tel, String serial) throws Exception {
        System.setProperty("sim.serial", serial);
        AppHost.merchant(tel);
        main = AppHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // the adapter is one a process on a phone; Robolectric makes a new one a test
        ReflectionHelpers.setStaticField(BluetoothHelper.class, "bluetoothAdapter", BluetoothAdapter.getDefaultAdapter());
    }

    private static BluetoothDevice reader() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
    }

    /** Opens a row of the User tab. */
    private Activity user(int row) {
        main.findViewById(R.id.layout_user).performClick();
        main.findViewById(row).performClick();
        return AppHost.next();
    }

    /** Taps the type's tile in DeviceSelectActivity. */
    private static void tap(Activity select, String name) {
        GridView grid = select.findViewById(R.id.grid_devices);
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (AppHost.texts(tile).startsWith(name + "|")) {
                grid.performItemClick(tile, i, i);
                return;
            }
        }
        fail("no type " + name);
    }

    /** 选择刷卡器: picks the type and confirms. */
    private void chooseType(String name) {
        Activity select = user(R.id.layout_select_dev);
        tap(select, name);
        select.findViewById(R.id.btn_ok).performClick();
    }

    /** Picks the reader in BluetoothHelper's chooser once its scan runs; the test is the radio that finds it. */
    private static void pickReader() throws Exception {
        AppHost.waitUntil(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering() && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null, 10000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader()));
        AppHost.idle(100);
        ListView list = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** Clicks the view, clearing the transaction dialog's last tip first. */
    private static void click(View view) {
        if (TradeProgressDialog.getInstance() != null) {
            TradeProgressDialog.getInstance().setTip3("");
        }
        view.performClick();
    }

    /** Waits until the transaction dialog shows the tip. */
    private static void shows(String tip) throws Exception {
        try {
            AppHost.waitUntil(() -> TradeProgressDialog.getInstance() != null
                    && AppHost.texts(TradeProgressDialog.getInstance().getWindow().getDecorView()).contains("|" + tip + "|"), 20000);
        } catch (AssertionError e) {
            fail("dialog shows " + AppHost.texts(TradeProgressDialog.getInstance().getWindow().getDecorView()) + " not " + tip);
        }
    }

    /** 设备管理 → 添加 → the type → 确定: binds the reader it connects (the Bluetooth one picked in the chooser). */
    private Activity bind(String type) throws Exception {
        Activity devices = user(R.id.layout_dev_manage);
        devices.findViewById(R.id.btn_add).performClick();
        Activity select = AppHost.nextForResult();
        tap(select, type);
        click(select.findViewById(R.id.btn_ok));
        AppHost.result(devices, select);
        if (type.equals("ME30") || type.equals("P27")) {
            pickReader();
        }
        return devices;
    }

    /** The AIDs the connected ME-series reader holds. */
    private static java.util.List<?> aids() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(App.getInstance().getTerminalSession(), "emvModule"), "aids");
    }

    private static int savedType() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sys_config", Context.MODE_PRIVATE).getInt("deviceType", -1);
    }

    @Test
    public void chooseReaderType() throws Exception {
        start("13900001510", "SIMDEV1510");
        // no type chosen yet: the transaction asks for one, connects it (message 8) and goes on
        Activity other = user(R.id.layout_other);
        click(other.findViewById(R.id.sign_in_button));
        Activity select = AppHost.next();
        assertEquals(View.GONE, select.findViewById(R.id.btn_ok).getVisibility());
        assertEquals("ME11|音频|ME30|蓝牙|M60|音频|M60B|蓝牙|P27|蓝牙|", AppHost.texts(select.findViewById(R.id.grid_devices)));
        tap(select, "M60");
        assertTrue(select.isFinishing());
        assertEquals(DeviceType.M60A1.getIntValue(), savedType());
        AppHost.waitUntil(Controler::posConnected, 10000);
        shows("获取终端参数失败"); // the reader is not bound yet
        // 选择刷卡器 drops the connected reader and saves the type picked on 确定
        select = user(R.id.layout_select_dev);
        assertFalse(Controler.posConnected());
        tap(select, "P27");
        select.findViewById(R.id.btn_ok).performClick();
        assertEquals(DeviceType.P27.getIntValue(), savedType());
        // 返回 keeps the saved type
        select = user(R.id.layout_select_dev);
        tap(select, "ME30");
        select.findViewById(R.id.btn_back).performClick();
        assertTrue(select.isFinishing());
        assertEquals(DeviceType.P27, AppConfig.getInstance().getDeviceType());
        assertEquals(DeviceType.P27.getIntValue(), savedType());
    }

    @Test
    public void connectAndDisconnect() throws Exception {
        start("13900001520", "SIMDEV1520");
        bind("P27");
        shows("设备绑定成功");
        // Home's bar names the connected Bluetooth reader and disconnects it
        main.findViewById(R.id.layout_home).performClick();
        AppHost.waitUntil(() -> main.findViewById(R.id.layout_dev_info).getVisibility() == View.VISIBLE, 3000);
        assertEquals("断开设备：" + ADDRESS, ((TextView) main.findViewById(R.id.text_dev_connect)).getText().toString());
        main.findViewById(R.id.text_dev_placeholder).performClick();
        assertFalse(App.getInstance().getTerminalSession().isConnected());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_dev_info).getVisibility());
        // each reader type connects through its stand-in and signs in; the bar is for Bluetooth ones
        String[][] drivers = {{"ME11", "Me3xDriver"}, {"ME30", "MeSeriesDriver"}, {"M60", "MposDevice"}, {"M60B", "MposDevice2"}, {"P27", "BluetoothCardReader"}};
        for (String[] type : drivers) {
            boolean bluetooth = !type[0].equals("ME11") && !type[0].equals("M60");
            if (type[0].equals("M60B")) {
                // unplugging the audio-jack reader disconnects it
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
                AppHost.idle(100);
                assertFalse(App.getInstance().getTerminalSession().isConnected());
            }
            chooseType(type[0]);
            Activity other = user(R.id.layout_other);
            click(other.findViewById(R.id.sign_in_button));
            if (bluetooth) {
                pickReader();
            }
            shows("签到成功");
            assertTrue(type[0], App.getInstance().getTerminalSession().isConnected());
            assertEquals(type[1], App.getInstance().getTerminalSession().getClass().getSimpleName());
            other.finish();
            AppHost.waitUntil(() -> main.findViewById(R.id.layout_dev_info).getVisibility() == (bluetooth ? View.VISIBLE : View.INVISIBLE), 3000);
        }
        // cancelling the chooser ends the transaction with its message
        App.getInstance().getTerminalSession().disconnect(true);
        Activity other = user(R.id.layout_other);
        click(other.findViewById(R.id.sign_in_button));
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        shows("已取消连接设备");
    }

    @Test
    public void bindReaders() throws Exception {
        start("13900001530", "SIMDEV1530");
        Activity devices = bind("P27");
        shows("设备绑定成功");
        // a second reader: the list shows both, the connected one as connected
        System.setProperty("sim.serial", "SIMDEV1531");
        devices.finish();
        bind("ME11").finish();
        shows("设备绑定成功");
        Activity again = user(R.id.layout_dev_manage);
        AppHost.waitUntil(() -> ((ListView) again.findViewById(R.id.listview)).getCount() == 2, 5000);
        String rows = AppHost.texts(again.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("SIMDEV1530|未连接|") && rows.contains("SIMDEV1531|已连接|"));
        // 添加 drops the connected reader
        again.findViewById(R.id.btn_add).performClick();
        assertFalse(App.getInstance().getTerminalSession().isConnected());
        // another merchant cannot bind it: the server's message, and the reader is let go
        AppHost.next().finish();
        again.finish();
        start("13900001532", "SIMDEV1531");
        bind("ME11");
        shows("商户未审核通过或设备已被其他商户绑定");
        assertFalse(App.getInstance().getTerminalSession().isConnected());
    }

    @Test
    public void maintainReader() throws Exception {
        start("13900001540", "SIMDEV1540");
        bind("ME30");
        shows("设备绑定成功");
        Activity other = user(R.id.layout_other);
        click(other.findViewById(R.id.main_key_button));
        shows("主密钥成功");
        // the new main key is in the reader: the work keys the host sends under it check out
        click(other.findViewById(R.id.sign_in_button));
        shows("签到成功");
        click(other.findViewById(R.id.ic_params_button));
        shows("IC参数下载成功");
        assertFalse(aids().isEmpty());
        AppHost.idle(2000);
        assertFalse(TradeProgressDialog.getInstance().isShowing());
        // reset clears the AIDs the download put in the reader
        click(other.findViewById(R.id.reset_device_button));
        shows("设备重置成功");
        assertTrue(aids().isEmpty());
        // a reader not bound yet: sign-in stops with the code's message
        App.getInstance().getTerminalSession().disconnect(true);
        System.setProperty("sim.serial", "SIMDEV1541");
        click(other.findViewById(R.id.sign_in_button));
        pickReader();
        shows("获取终端参数失败");
    }
}
