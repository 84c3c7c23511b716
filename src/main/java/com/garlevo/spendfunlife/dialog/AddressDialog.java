/*
 * Builds a bottom-list dialog for choosing a region in up to three levels. The Builder's
 * constructor starts the region request, showProvinces fills the list, and each onItemClick moves
 * one level down until select reports the result through OnListener. mProvince and mCity record
 * the path chosen so far and decide which level a tap belongs to.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.NewAddressApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, then city, then area from the server's region tree (loaded when the dialog is
 * built; the host activity is the request's lifecycle and listener). The line above the list
 * shows the choice so far; tapping it starts again at the provinces. A level without children
 * ends the choice there, with "" for the missing parts.
 */
public final class AddressDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mHintView;
        /**
         * Empty until the request succeeds, so tapping the hint before then shows an empty list.
         */
        private List<NewAddressApi.DataBean> mProvinces = new ArrayList<>();
        /**
         * Null while a province is being chosen; set with mCity null while a city is chosen; both
         * set while an area is chosen.
         */
        private NewAddressApi.DataBean mProvince;
        private NewAddressApi.DataBean.CBeanX mCity;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setBottomList();
            mHintView = findViewById(R.id.tv_common_list_hint);
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setOnClickListener(v -> showProvinces());
            mHintView.setText("加载中...");
            // The host activity must be both a LifecycleOwner and an OnHttpListener, or these
            // casts throw.
            EasyHttp.get((LifecycleOwner) getActivity())
                    .api(new NewAddressApi())
                    .request(new HttpCallback<HttpData<List<NewAddressApi.DataBean>>>((OnHttpListener) getActivity()) {
                        @Override
                        public void onSucceed(HttpData<List<NewAddressApi.DataBean>> result) {
                            // Any status other than 200, or missing data, leaves the list as it
                            // was and shows the server's message.
                            if (result.getStatus() == 200 && result.getData() != null) {
                                mProvinces = result.getData();
                                showProvinces();
                            } else {
                                mHintView.setText(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Lets the activity's listener handle the error before the hint is
                            // replaced.
                            super.onFail(e);
                            mHintView.setText("地区加载失败");
                        }
                    });
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Clears the chosen path so the next tap counts as a province.
         */
        private void showProvinces() {
            mProvince = null;
            mCity = null;
            mHintView.setText("请选择省份");
            List<String> names = new ArrayList<>();
            for (NewAddressApi.DataBean bean : mProvinces) {
                names.add(bean.getN());
            }
            setItems(names);
        }

        @Override
        protected void onItemClick(int position) {
            // Positions index the list last passed to setItems, which was built from the same
            // source list in the same order, so get(position) hits the tapped entry.
            List<String> names = new ArrayList<>();
            if (mProvince == null) {
                mProvince = mProvinces.get(position);
                if (isEmpty(mProvince.getC())) {
                    select("", "");
                    return;
                }
                for (NewAddressApi.DataBean.CBeanX city : mProvince.getC()) {
                    names.add(city.getN());
                }
                mHintView.setText(mProvince.getN() + " > 请选择城市");
            } else if (mCity == null) {
                mCity = mProvince.getC().get(position);
                if (isEmpty(mCity.getC())) {
                    select(mCity.getN(), "");
                    return;
                }
                for (NewAddressApi.DataBean.CBeanX.CBean area : mCity.getC()) {
                    names.add(area.getN());
                }
                mHintView.setText(mProvince.getN() + " > " + mCity.getN() + " > 请选择区县");
            } else {
                // Third level: no setItems follows, because the choice is complete.
                select(mCity.getN(), mCity.getC().get(position).getN());
                return;
            }
            setItems(names);
        }

        private static boolean isEmpty(List<?> list) {
            return list == null || list.isEmpty();
        }

        private void select(String city, String area) {
            // Closes first when auto-dismiss is on, then reports; getDialog still hands the dialog
            // to the listener.
            autoDismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), mProvince.getN(), city, area);
            }
        }

        @Override
        public void onClick(View view) {
            // Any button closes the dialog, but only the cancel button calls back; setBottomList
            // hides the confirm button.
            autoDismiss();
            if (mListener != null && view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, String province, String city, String area);

        void onCancel(BaseDialog dialog);
    }
}
