/*
 * Fetches share data from QrCodeApi and fills a horizontal carousel with one card per returned
 * banner image, each card showing a QR image loaded from the returned code URL. A long press on a
 * card redraws that card off-screen as a bitmap and saves it to the album. Sizes computed in
 * initView are read by the adapter's convert when cards are bound. The code URL is stored on
 * success and read by both card binding and the long-press save. The last captured bitmap is kept
 * in a field so onDestroy can recycle it.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.Permissions;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.QrCodeApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.CodeCreator;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.ImageSaveUtil;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class QrCodeActivity extends AppActivity {
    private String mQrCode;
    private List<String> mShareList;
    private CommonRecyAdapter mAdapter;
    private String mShareUrl;
    private DiscreteScrollView mDsShare;
    /**
     * Three quarters of the screen width and height, used for each card and its background; a
     * 1080x1920 screen gives 810x1440.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Corner radius in pixels from the dp_10 dimension, passed to Glide's RoundedCorners for each
     * background image.
     */
    private int rounded;
    /**
     * Side of the QR image, one third of the screen width (360 px on a 1080-wide screen), used for
     * both width and height so the code stays square.
     */
    private int mQrCodeWidth;
    /**
     * Last bitmap built by getViewBitmap, held so onDestroy can recycle it.
     */
    private Bitmap mShareBitmap;
    private View mView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView() {
        mImageWidth = DisPlayUtils.getScreenWidth(this) * 3 / 4;
        mImageHeight = DisPlayUtils.getScreenHeight(this) * 3 / 4;
        rounded = (int) QrCodeActivity.this.getResources().getDimension(R.dimen.dp_10);
        mQrCodeWidth = DisPlayUtils.getScreenWidth(this) / 3;
        mDsShare = findViewById(R.id.ds_share);
        // ScaleTransformer scales items by their distance from the centre, so the focused card
        // appears larger than its neighbours.
        mDsShare.setItemTransformer(new ScaleTransformer());
        // All three callbacks are empty, so scrolling triggers no extra work.
        mDsShare.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

            }

            @Override
            public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

            }

            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

            }
        });

    }

    /**
     * Marked with the Permissions annotation for MANAGE_EXTERNAL_STORAGE, and called from a card's
     * long-press handler.
     */
    @Permissions("android.permission.MANAGE_EXTERNAL_STORAGE")
    private void saveAlbum(String shareUrl, String ivBg) {
        // Writes the off-screen rendering of the card as JPEG at quality 100, using the bitmap
        // that getViewBitmap also stores in mShareBitmap.
        ImageSaveUtil.saveAlbum(this, getViewBitmap(shareUrl, ivBg), Bitmap.CompressFormat.JPEG,
                100, true);

    }

    /**
     * Inflates a detached copy of the share layout, sizes it like an on-screen card, then measures
     * it, lays it out and draws it into its drawing cache.
     */
    final Bitmap getViewBitmap(String shareUrl, String ivBg) {
        View view = LayoutInflater.from(this).inflate(R.layout.share_qr_code, null);
        FrameLayout fl_share_save = view.findViewById(R.id.fl_share_save);
        ImageView share_bg_save = view.findViewById(R.id.share_bg_save);
        ImageView qr_code_save = view.findViewById(R.id.qr_code_save);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) share_bg_save.getLayoutParams();
        // Uses the same three-quarter screen sizing as mImageWidth and mImageHeight, and the same
        // one-third square for the QR image below.
        layoutParams.width = DisPlayUtils.getScreenWidth(QrCodeActivity.this) * 3 / 4;
        layoutParams.height = DisPlayUtils.getScreenHeight(QrCodeActivity.this) * 3 / 4;
        share_bg_save.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) qr_code_save.getLayoutParams();
        layoutParams1.width = DisPlayUtils.getScreenWidth(QrCodeActivity.this) / 3;
        layoutParams1.height = DisPlayUtils.getScreenWidth(QrCodeActivity.this) / 3;
        qr_code_save.setLayoutParams(layoutParams1);
        // Glide loads are posted to the UI thread and finish asynchronously, separate from the
        // measure and capture steps that follow.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlideApp.with(QrCodeActivity.this).load(shareUrl).into(qr_code_save);
                GlideApp.with(QrCodeActivity.this).load(ivBg).transform(new RoundedCorners(rounded)).into(share_bg_save);
            }
        });

        // A size of 0 with UNSPECIFIED lets the view take its own preferred size, which here comes
        // from the fixed layout params set above.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Renders the laid-out view into its cache; getDrawingCache returns that bitmap, which is
        // kept in mShareBitmap and returned.
        view.buildDrawingCache();
        mShareBitmap = view.getDrawingCache();
        return mShareBitmap;
    }

    @Override
    protected void initData() {
        mQrCode = getIntent().getStringExtra("qr_code");
        EasyHttp.get(this).api(new QrCodeApi()).request(new HttpCallback<HttpData<QrCodeApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<QrCodeApi.DataBean> result) {
                // Only a status of 200 builds the carousel; any other status leaves the scroll
                // view without an adapter.
                if (result.getStatus() == 200) {
                    // This code URL is loaded as the QR image on every card and is passed to
                    // saveAlbum on a long press.
                    mShareUrl = result.getData().getCode();
                    mShareList = new ArrayList<>();
                    mShareList.clear();
                    mShareList.addAll(result.getData().getSpread_banner());
                    // Each list item is a banner image URL and becomes the background of one card.
                    mAdapter = new CommonRecyAdapter<String>(QrCodeActivity.this, R.layout.item_share, mShareList) {
                        @Override
                        protected void convert(ViewRecyHolder holder, String item, final int position) {
                            FrameLayout fl_share = holder.getView(R.id.fl_share);
                            ImageView share_bg = holder.getView(R.id.share_bg);
                            ImageView qr_code = holder.getView(R.id.qr_code);
                            // Sets the card frame, its background and the QR image to the sizes
                            // computed in initView, so every card has the same dimensions.
                            ViewGroup.LayoutParams layoutParams = fl_share.getLayoutParams();
                            layoutParams.width = mImageWidth;
                            layoutParams.height = mImageHeight;
                            fl_share.setLayoutParams(layoutParams);
                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) share_bg.getLayoutParams();
                            layoutParams1.width = mImageWidth;
                            layoutParams1.height = mImageHeight;
                            share_bg.setLayoutParams(layoutParams1);
                            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) qr_code.getLayoutParams();
                            layoutParams2.width = mQrCodeWidth;
                            layoutParams2.height = mQrCodeWidth;
                            qr_code.setLayoutParams(layoutParams2);
                            GlideApp.with(QrCodeActivity.this).load(mShareUrl).into(qr_code);
                            GlideApp.with(QrCodeActivity.this).load(item).transform(new RoundedCorners(rounded)).into(share_bg);
                            // A long press saves this card, pairing the shared QR URL with this
                            // item's background; returning false leaves the event unconsumed.
                            holder.setOnLongClickListener(R.id.fl_share, new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    saveAlbum(mShareUrl, item);
                                    return false;
                                }
                            });
                        }
                    };
                    mDsShare.setAdapter(mAdapter);
                }
            }
        });
    }

    /**
     * Builds a square QR bitmap of mQrCodeWidth pixels from the given text, UTF-8 encoded, black
     * on white, and shows it in the view.
     */
    private void generatedQrCode(ImageView iv, String mShareUrl) {
        //生成二维码
        Bitmap qrCodeBitmap = CodeCreator.createQRCodeBitmap(mShareUrl, mQrCodeWidth, mQrCodeWidth, "UTF-8",
                null, "1", Color.BLACK, Color.WHITE);
        iv.setImageBitmap(qrCodeBitmap);
    }

    @Override
    protected void onDestroy() {
        // Recycles the captured share bitmap, if one exists, and clears the reference before the
        // base class teardown.
        if (mShareBitmap != null) {
            mShareBitmap.recycle();
            mShareBitmap = null;
        }
        super.onDestroy();
    }
}
