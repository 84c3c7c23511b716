/*
 * Builds a centered share card dialog with a product image, price, struck-through old price, title
 * and QR code, all sized from the screen dimensions. The Builder constructor inflates the layout,
 * finds the views and sets their sizes. The chained setters therefore only write text or start
 * Glide image loads into those views before the dialog is shown. Tapping the close icon passes the
 * dialog to the OnListener's onCancel, if a listener was set.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

/**
 *  dialog 分享内容
 */

public final class ShareContentDialog {
   public ShareContentDialog() {
   }


   public static final class Builder extends BaseDialog.Builder<ShareContentDialog.Builder> {
      private OnListener mListener;
      private ImageView close;
      private ImageView good_iv;
      private TextView price;
      private TextView old_price;
      private TextView title;
      private ImageView qr_code;
      private Context mContext;

      public Builder(Context context) {
         super(context);
         this.setContentView(R.layout.share_content_dialog);
         this.mContext = context;
         this.setAnimStyle(BaseDialog.ANIM_IOS);
         this.setGravity(Gravity.CENTER);
         // On a 1080 x 1920 screen the dialog is 756 px plus 20 dp wide and 1152 px tall; the
         // extra 20 dp is width beyond the product image.
         setWidth(DisPlayUtils.getScreenWidth(mContext)*7/10+DisPlayUtils.dip2px(20));
         setHeight(DisPlayUtils.getScreenHeight(mContext)*3/5);
         this.setCanceledOnTouchOutside(true);
         close = findViewById(R.id.close);
         close.setOnClickListener(this);
         good_iv = findViewById(R.id.good_iv);
         /*设置图片高度*/
         ViewGroup.LayoutParams layoutParams = good_iv.getLayoutParams();
         layoutParams.width = DisPlayUtils.getScreenWidth(mContext)*7/10;
         // The image height is two thirds of the dialog height minus 7 dp, computed left to right
         // in integers: 1920 * 3 / 5 * 2 / 3 = 768 px. Its 756 px width equals the dialog width
         // without the extra 20 dp.
         layoutParams.height = DisPlayUtils.getScreenHeight(mContext)*3/5*2/3-DisPlayUtils.dip2px(7);
         good_iv.setLayoutParams(layoutParams);
         price = findViewById(R.id.price);
         old_price = findViewById(R.id.old_price);
         title = findViewById(R.id.title);
         qr_code = findViewById(R.id.qr_code);
         ViewGroup.LayoutParams qr_layoutParams = qr_code.getLayoutParams();
         // The QR code is a square whose side is one seventh of the dialog height plus 7 dp, for
         // example 1152 / 7 = 164 px plus 7 dp on a 1920 px screen.
         qr_layoutParams.width = DisPlayUtils.getScreenHeight(mContext)*3/5/7+DisPlayUtils.dip2px(7);
         qr_layoutParams.height = DisPlayUtils.getScreenHeight(mContext)*3/5/7+DisPlayUtils.dip2px(7);
         qr_code.setLayoutParams(qr_layoutParams);
      }

      @NonNull
      public ShareContentDialog.Builder setPrice(CharSequence price) {
            this.price.setText(price);
            return this;

      }
      @NonNull
      public ShareContentDialog.Builder setOldPrice(CharSequence old_price) {
         this.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );//中划线
        this.old_price.setText(old_price);
         return this;

      }
      @NonNull
      public ShareContentDialog.Builder setTitle(CharSequence title) {
         this.title.setText(title);
         return this;

      }

      @NonNull
      public ShareContentDialog.Builder setGoodImage(String image) {

            // Glide loads the URL or path asynchronously, so the image can appear after the dialog
            // is already showing.
            GlideApp.with(mContext).load(image).into(good_iv);
         return this;
      }
      @NonNull
      public ShareContentDialog.Builder setQrCode(String qr) {
          GlideApp.with(mContext).load(qr).into(qr_code);
         return this;
      }
      @SingleClick
      @Override
      public void onClick(View v) {
         // Only the close icon registers this handler. With no listener set the tap does nothing,
         // because the builder itself does not dismiss the dialog.
         if (v.getId() == R.id.close) {
            if (mListener == null) {
               return;
            }
            mListener.onCancel(getDialog());

         }

      }



      @NonNull
      public ShareContentDialog.Builder setListener(OnListener listener) {
         mListener = listener;
         return this;
      }
   }







   /**
    * Receives the dialog from getDialog, so the caller decides whether to dismiss it.
    */
   public interface OnListener {

      /**
       * 点击取消时回调
       */
      void onCancel(BaseDialog dialog);
   }
}
