/*
 * Lists the operations-center applications. initView attaches an adapter that starts with no data.
 * initData posts a request with the current user's uid as the type and hands the returned list to
 * the adapter.
 */
package com.garlevo.spendfunlife.activity.mine;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.adapter.mine.OperationsCenterAdapter;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ApplyOperationListApi;

import java.util.List;

/**
 *  运营中心-申请列表数据
 */
public class OperationsCenterListActivity extends AppActivity {

    private RecyclerView rv_audit;
    private OperationsCenterAdapter mAdapter;

    @Override
    protected void initView() {
        rv_audit = findViewById(R.id.rv_audit);
        mAdapter = new OperationsCenterAdapter(null);
        rv_audit.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        EasyHttp.post(this)
                .api(new ApplyOperationListApi().setType(""+ Authority.uid()))
                .request(new OnHttpListener<HttpData<List<ApplyOperationListApi.DataBean>>>() {
            @Override
            public void onSucceed(HttpData<List<ApplyOperationListApi.DataBean>> result) {
                // A non-200 status leaves the list unchanged and shows nothing. A failed request
                // toasts the exception's message instead.
                if (result.getStatus()==200){
                    mAdapter.setNewData(result.getData());
                }

            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operations_center_list;
    }

}
