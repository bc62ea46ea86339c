/*
 * First step of binding merchant details. The user enters merchant name, registration number, real
 * name, ID number, province and city, and address, and these values live in the MerchantInfo held
 * by App so they carry into step two. Province and city choices come from a JSON area list parsed
 * from a string resource. Choosing a different province clears the city, and the city list opens
 * only after a province is picked. submitForm checks each field in order, stores the values, then
 * verifies the registration number with the server in the background. On success step two opens,
 * and a RESULT_OK from step two closes this step with RESULT_OK as well.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.AreaBean;
import com.zalraria.model.MerchantInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.input.SymbolFilterTextWatcher;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.StringUtils;
import com.zalraria.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BindMerchantInfoStep1Activity extends BaseActivity
{

    /**
     * Lets onActivityResult tell step two's result apart from results the base class handles.
     */
    private static final int REQUEST_CODE_STEP2 = 103;

    private EditText merchantNameInput;

    private TextView provinceView;

    private TextView cityView;

    private EditText addressInput;

    private MerchantInfo merchantInfo;

    private EditText organIdInput;

    private EditText userNameInput;

    private EditText idNoInput;

    /**
     * Filled by loadAreaData. It stays an empty list if parsing fails, and then both picker
     * dialogs show no entries.
     */
    private List<AreaBean.Province> provinces;

    /**
     * Index into provinces of the province picked on this screen, or -1 before any pick. It is not
     * restored from saved merchant data, so the city picker stays locked until a province is
     * chosen again.
     */
    private int selectedProvinceIndex = -1;

    private AdapterView.OnItemClickListener provinceItemListener = new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick( AdapterView<?> adapterView, View view, int i, long l )
                {
                    provinceView.setText( provinces.get( i ).name );
                    // Picking the same province again keeps the chosen city. A different province
                    // resets cityCode to -1, which submitForm treats as no area chosen.
                    if ( selectedProvinceIndex != i )
                    {
                        // 省份更改，清除城市数据
                        merchantInfo.cityCode = -1;
                        cityView.setText( "" );
                        merchantInfo.province = provinces.get( i ).name;
                        // The numeric code is stored as text; for example, code 11 becomes "11".
                        merchantInfo.provinceCode = provinces.get( i ).code + "";
                    }
                    selectedProvinceIndex = i;
                }
            };

    private AdapterView.OnItemClickListener cityItemListener = new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick( AdapterView<?> adapterView, View view, int i, long l )
                {
                    // Index i matches the city list order, because showCityDialog builds the names
                    // from the same list in the same order.
                    AreaBean.City city = provinces.get( selectedProvinceIndex ).citys.get( i );
                    cityView.setText( city.name );
                    merchantInfo.city = city.name;
                    merchantInfo.cityCode = city.code;
                }
            };

    private View.OnClickListener clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    switch ( view.getId() )
                    {
                        case R.id.tv_province:
                            showProvinceDialog();
                            break;

                        case R.id.tv_city:
                            showCityDialog();
                            break;

                        case R.id.btn_back:
                            finish();
                            break;

                        case R.id.btn_next:
                            submitForm();
                            break;
                    }
                }
            };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_bind_merchant_info_step1 );

        // Reuses merchant data already held by App, so values from an earlier visit reappear.
        // Otherwise a new MerchantInfo is created and registered below.
        merchantInfo = App.getInstance().getMerchantInfo();
        if ( merchantInfo == null )
        {
            merchantInfo = new MerchantInfo();
        }

        // A failure to read the current user's phone number leaves tel as it was.
        try
        {
            merchantInfo.tel = getCurrentUser().getTel();
        }
        catch ( Exception e )
        {
        }

        App.getInstance().setMerchantInfo( merchantInfo );

        // Area data must load before setupViews, because restoreAreaByCode there searches
        // provinces.
        loadAreaData();
        setupViews();
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        if ( !hasLoggedInUser() )
        {
            finish();
        }

        // Any exception in this block is swallowed, so a failure part way through leaves the later
        // fields unfilled and their listeners unset.
        try
        {
            // When a city code is saved but the province or city names are missing, the names are
            // rebuilt from the area list. For example, a saved cityCode with city == null triggers
            // the lookup.
            if ( ( merchantInfo.province == null || merchantInfo.provinceCode == null || merchantInfo.city == null ) &&
                    merchantInfo.cityCode != -1 )
            {
                restoreAreaByCode( merchantInfo.cityCode );
            }

            merchantNameInput = ( EditText ) findViewById( R.id.et_merchant_name );
            merchantNameInput.setText( merchantInfo.merchantName );

            organIdInput = ( EditText ) findViewById( R.id.et_organ_id );
            // A saved registration number takes priority. Otherwise the user's registration organ
            // id prefills the field when it is not empty.
            if ( TextUtils.isEmpty( merchantInfo.organId ) )
            {
                if ( !TextUtils.isEmpty( getCurrentUser().getRegOrganId() ) )
                {
                    organIdInput.setText( getCurrentUser().getRegOrganId() );
                }
            }
            else
            {
                organIdInput.setText( merchantInfo.organId );
            }

            userNameInput = ( EditText ) findViewById( R.id.et_user_name );
            userNameInput.setText( merchantInfo.userName );

            idNoInput = ( EditText ) findViewById( R.id.et_id_no );
            idNoInput.setText( merchantInfo.IdNo );

            addressInput = ( EditText ) findViewById( R.id.et_address );
            addressInput.setText( merchantInfo.address );
            // SymbolFilterTextWatcher is attached to the address input, so the address field goes
            // through that filter as the user types.
            addressInput.addTextChangedListener( new SymbolFilterTextWatcher( addressInput ) );

            provinceView = ( TextView ) findViewById( R.id.tv_province );
            provinceView.setText( merchantInfo.province );

            cityView = ( TextView ) findViewById( R.id.tv_city );
            cityView.setText( merchantInfo.city );

            provinceView.setOnClickListener( clickListener );
            cityView.setOnClickListener( clickListener );

            findViewById( R.id.btn_back ).setOnClickListener( clickListener );
            findViewById( R.id.btn_next ).setOnClickListener( clickListener );
        }
        catch ( Exception e )
        {
        }
    }

    ProgressDialog progressDialog;

    private void verifyOrganId( final String organId )
    {
        try
        {
            // Dismisses the dialog from an earlier attempt before showing a new one, so repeated
            // submits do not stack dialogs.
            if ( progressDialog != null )
            {
                progressDialog.dismiss();
            }

            progressDialog = ProgressDialog.show( this, "", "正在验证商户信息..." );
        }
        catch ( Exception e )
        {
        }

        AsyncTask asyncTask = new AsyncTask<String, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground( String... params )
            {
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put( "cmd", "checkOrganId" );
                postParams.put( "organId", organId );

                try
                {
                    String result = AppInfoPost.postWithAppInfo( ServerConfig.WEBAPP_URL, postParams );
                    // Only a non-empty response whose success field is true moves on to step two.
                    // An empty response, success false, a missing field, a network failure or a
                    // parse failure all fall through to the failure path below.
                    if ( result != null && !result.equals( "" ) )
                    {
                        JSONObject jsonResult = new JSONObject( result );
                        boolean successed = jsonResult.getBoolean( "success" );
                        if ( successed )
                        {
                            // doInBackground runs on a worker thread, so dismissing the dialog and
                            // starting step two are posted to the UI thread.
                            runOnUiThread( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        if ( progressDialog != null )
                                        {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    catch ( Exception e )
                                    {
                                    }
                                    // 进入下一步
                                    Intent intent = new Intent( BindMerchantInfoStep1Activity.this, BindMerchantInfoStep2Activity.class );
                                    startActivityForResult( intent, REQUEST_CODE_STEP2 );
                                }
                            } );
                            // Returning here skips the failure runnable below.
                            return true;
                        }
                    }
                }
                catch ( Exception e )
                {
                }

                runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if ( progressDialog != null )
                            {
                                progressDialog.dismiss();
                            }
                        }
                        catch ( Exception e )
                        {
                        }
                        // Any failure shows the same "registration number does not exist" toast
                        // and returns focus to the number field for correction.
                        Toast.makeText( BindMerchantInfoStep1Activity.this, "注册编号不存在", Toast.LENGTH_SHORT ).show();
                        organIdInput.requestFocus();
                    }
                } );

                return false;
            }
        };

        // organId reaches the task through the enclosing final parameter, so the task is given an
        // empty argument array.
        executeTask( asyncTask, new String[0] );
    }


    /**
     *    * 加载地区数据
     *  
     */
    private void loadAreaData()
    {
        provinces = new ArrayList<AreaBean.Province>();
        try
        {
            // Parses the R.string.citys resource as JSON into AreaBean, whose citylist becomes the
            // province list when present.
            AreaBean areaBean = JsonUtils.fromJson( getString( R.string.citys ), AreaBean.class );
            if ( areaBean != null && areaBean.citylist != null )
            {
                provinces = areaBean.citylist;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }


    /**
     *    * 根据城市代码生成省市数据
     *  
     */
    private void restoreAreaByCode( int cityCode )
    {
        // The labelled break leaves both loops at the first matching city. If no city matches, the
        // merchant fields stay unchanged.
        outer:
        for ( AreaBean.Province province : provinces )
        {
            for ( AreaBean.City city : province.citys )
            {
                if ( city.code == cityCode )
                {
                    merchantInfo.province = province.name;
                    merchantInfo.provinceCode = province.code + "";
                    merchantInfo.city = city.name;
                    break outer;
                }
            }
        }
    }

    private void submitForm()
    {
        // Every input is trimmed, so the length checks below ignore leading and trailing spaces.
        final String organId = organIdInput.getText().toString().trim();
        final String userName = userNameInput.getText().toString().trim();
        final String merchantName = merchantNameInput.getText().toString().trim();
        final String idNo = idNoInput.getText().toString().trim();
        final String address = addressInput.getText().toString().trim();

        // Checks run in order and stop at the first failure, which shows a toast and, for text
        // fields, focuses that field.
        if ( TextUtils.isEmpty( merchantName ) )
        {
            Toast.makeText( this, "请输入商户名称", Toast.LENGTH_SHORT ).show();
            merchantNameInput.requestFocus();
            return;
        }

        // The registration number must be exactly 8 characters after trimming; for example,
        // "1234567" with 7 characters is rejected here.
        if ( organId.length() != 8 )
        {
            Toast.makeText( this, "请输入8位有效的注册编号", Toast.LENGTH_SHORT ).show();
            organIdInput.requestFocus();
            return;
        }

        if ( TextUtils.isEmpty( userName ) )
        {
            Toast.makeText( this, "请输入真实姓名", Toast.LENGTH_SHORT ).show();
            userNameInput.requestFocus();
            return;
        }


        if ( TextUtils.isEmpty( idNo ) )
        {
            Toast.makeText( this, "请输入身份证号", Toast.LENGTH_SHORT ).show();
            idNoInput.requestFocus();
            return;
        }

        // Runs only when the field is not empty, and the format is judged by
        // StringUtils.isIdCardNumber.
        if ( !StringUtils.isIdCardNumber( idNo ) )
        {
            Toast.makeText( this, "请输入正确的身份证号", Toast.LENGTH_SHORT ).show();
            idNoInput.requestFocus();
            return;
        }

        // -1 means no city has been picked, either never or since the province changed.
        if ( merchantInfo.cityCode == -1 )
        {
            Toast.makeText( this, "请选择商户所属地区", Toast.LENGTH_SHORT ).show();
            return;
        }

        // The address must have at least 5 characters after trimming; for example, a 4-character
        // address is rejected.
        if ( TextUtils.isEmpty( address ) || address.length() < 5 )
        {
            Toast.makeText( this, "请输入不能少于5位的有效使用地址", Toast.LENGTH_SHORT ).show();
            addressInput.requestFocus();
            return;
        }

        // The values are written to the shared MerchantInfo only after every check passes, so step
        // two reads complete data.
        merchantInfo.merchantName = merchantName;
        merchantInfo.IdNo = idNo;
        merchantInfo.organId = organId;
        merchantInfo.address = address;
        merchantInfo.userName = userName;

        if ( TextUtils.isEmpty( organId ) )
        {
            merchantInfo.organId = AppConfig.getInstance().getDefaultOrganId();
            Intent intent = new Intent( BindMerchantInfoStep1Activity.this, BindMerchantInfoStep2Activity.class );
            startActivityForResult( intent, REQUEST_CODE_STEP2 );
        }
        else
        {
            // The registration number is verified remotely, and step two opens only from the
            // task's success path.
            verifyOrganId( organId );
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // RESULT_OK from step two finishes this step with RESULT_OK too, which passes completion
        // to whoever started it. Any other result keeps this screen open for editing.
        if ( requestCode == REQUEST_CODE_STEP2 )
        {
            if ( resultCode == RESULT_OK )
            {
                setResult( RESULT_OK );
                finish();
            }
        }
        else
        {
            super.onActivityResult( requestCode, resultCode, data );
        }
    }

    private void showProvinceDialog()
    {
        // Names are built in list order, so the index the dialog reports equals the provinces
        // index used by provinceItemListener.
        String provinceNames[] = new String[provinces.size()];
        for ( int i = 0; i < provinces.size(); ++i )
        {
            provinceNames[i] = provinces.get( i ).name;
        }
        DialogUtils.showArrayListDialog( this, "请选择省份", provinceNames, provinceItemListener );
    }

    private void showCityDialog()
    {
        // The city list depends on selectedProvinceIndex, so a province must be picked on this
        // screen first.
        if ( selectedProvinceIndex == -1 )
        {
            Toast.makeText( this, "请先选择省份", Toast.LENGTH_SHORT ).show();
            return;
        }

        List<AreaBean.City> citys = provinces.get( selectedProvinceIndex ).citys;
        String cityNames[] = new String[citys.size()];
        for ( int i = 0; i < citys.size(); ++i )
        {
            cityNames[i] = citys.get( i ).name;
        }
        DialogUtils.showArrayListDialog( this, "请选择城市", cityNames, cityItemListener );
    }
}
