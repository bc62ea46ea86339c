/*
 * Lays out shop goods as item_shop_goods rows with a picture, a name, the actual price and a
 * struck-through market price. The constructor reads the screen size once from the hosting
 * activity's default display. getView uses that width to size every picture as a square of half
 * the screen width minus 10 pixels. Rows are recycled through a holder in the view tag, and
 * ImageLoader fetches the images, showing a small default picture while they load.
 */
package com.zalraria.ui.adapter;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraria.model.ShopGoods;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.ImageLoader;

import java.util.List;

public class ShopGoodsAdapter extends BaseListAdapter<ShopGoods> {
    int screenWidth;
    int screenHeight;

    ImageLoader imageLoader = null;

    /**
     * The BaseActivity type is needed for getWindowManager. The width is read once here and reused
     * for every row.
     */
    public ShopGoodsAdapter(BaseActivity context, List<ShopGoods> items) {
        super(context, items);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        imageLoader = new ImageLoader(context);
        imageLoader.getBitmapUtils().configDefaultLoadingImage(
                R.drawable.shop_small_pic_default);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ShopGoodsHolder holder;
        if (view != null) {
            holder = (ShopGoodsHolder) view.getTag();
        } else {
            holder = new ShopGoodsHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shop_goods, parent,
                    false);
            holder.imageView = (ImageView) view.findViewById(R.id.img_goods);
            holder.nameView = (TextView) view.findViewById(R.id.text_goods_name);
            holder.priceView = (TextView) view.findViewById(R.id.text_price);
            holder.marketPriceView = (TextView) view.findViewById(R.id.text_market_price);
            view.setTag(holder);
        }
        try {
            ShopGoods goods = items.get(pos);
            String url = goods.getImageUrl();
            imageLoader.display(holder.imageView, url);
            // For example, on a screen 1080 pixels wide the image becomes 1080/2 - 10 = 530 pixels
            // square. The existing layout params are changed in place and set back so that the
            // view requests a new layout.
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.width = screenWidth/2 -10;
            params.height = screenWidth/2 -10;
            holder.imageView.setLayoutParams(params);
            holder.nameView.setText(goods.getName());
            // Both prices are concatenated exactly as the model returns them, each with a ￥
            // prefix; no conversion happens here.
            holder.priceView.setText("￥"+goods.getActualPrice());
            holder.marketPriceView.setText("市价:￥"+goods.getMarketPrice());
            // The strike-through flag is added to the existing flags of this view's paint, and it
            // is applied again on every bind.
            holder.marketPriceView.setPaintFlags(
                    holder.marketPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } catch (Exception e) {
        }
        return view;
    }

    public static class ShopGoodsHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView marketPriceView;
    }
}
