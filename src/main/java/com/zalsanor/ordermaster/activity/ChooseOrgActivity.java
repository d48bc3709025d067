/*
 * Shows the organizations a user belongs to and acts on a tap: it opens the expiry screen, warns
 * about a frozen account, or asks the server to switch to that organization. init reads the user
 * id and mode from the intent, requests the list, and fills the adapter when the reply arrives.
 * The tapped item is kept in entity. When the server confirms, chooseListener reads it, saves its
 * fields to preferences and replaces this screen with MainActivity.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.zalsanor.ordermaster.APIService.AuthServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ChooseOrgAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.OrganizationEntity;
import com.zalsanor.ordermaster.event.LogoutEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.PackageUtils;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.TopBarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseOrgActivity extends BaseActivity {
    @BindView(R.id.top_bar_view)
    TopBarView topBarView;

    @BindView(R.id.list_view)
    ScrollListView listView;

    /**
     * Read from the intent. When true, the top bar's right button is disabled and a successful
     * choice first posts a logout event.
     */
    private boolean isChangeOrg;
    private ChooseOrgAdapter chooseOrgAdapter;
    private SubscriberOnNextListener chooseListener;
    private SubscriberOnNextListener<CommonDataEntity<List<OrganizationEntity>>> orgListListener;

    /**
     * Last tapped organization. onItemClick sets it before sending the request and chooseListener
     * reads it when the reply arrives, so the saved values come from the latest tap.
     */
    private OrganizationEntity entity;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_choose_org);
    }

    private String userId;

    @Override
    public void init() {
        userId=getIntent().getStringExtra("userId");
        isChangeOrg=getIntent().getBooleanExtra("isChangeOrg",false);
        // In change mode only the right button is disabled. Otherwise the left one is disabled and
        // the right one, which offers to exit, stays usable.
        if(isChangeOrg){
            topBarView.setRightDisabled();
        }else {
            topBarView.setLeftDisabled();
        }

        chooseOrgAdapter=new ChooseOrgAdapter(this);
        listView.setAdapter(chooseOrgAdapter);

        // The current organization id is passed before the list arrives, so it is already in place
        // when setList runs.
        chooseOrgAdapter.setSelectedOrgId(AppConfig.orgId);

        chooseListener=new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The logout event is posted before the new organization is saved and MainActivity
                // starts.
                if(isChangeOrg){
                    EventBus.getDefault().post(new LogoutEvent(true));
                }
                SPUtils.put(ChooseOrgActivity.this, AppConfig.ORG_ID,entity.org_id);
                SPUtils.put(ChooseOrgActivity.this,AppConfig.ORG_NAME,entity.org_name);
                SPUtils.put(ChooseOrgActivity.this,AppConfig.ORG_SERIAL_NUBER,entity.serial_number);
                SPUtils.put(ChooseOrgActivity.this,AppConfig.MEMBER_ID,entity.member_id);
                SPUtils.put(ChooseOrgActivity.this,AppConfig.IS_ADMIN,entity.is_admin);
                Intent intent=new Intent(ChooseOrgActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        };

        orgListListener=new SubscriberOnNextListener<CommonDataEntity<List<OrganizationEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<OrganizationEntity>> entity) {
                // Here entity is the reply, which shadows the field; a null reply leaves the list
                // as it was.
                if(entity!=null){
                    chooseOrgAdapter.setList(entity.object_t);
                }
            }
        };

        AuthServiceImp.getInstance().getOrganizations(new ProgressSubscriber<>(orgListListener,ChooseOrgActivity.this),userId);


        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // Confirming the dialog calls logout(); the last argument is the cancel button's
                // label.
                DialogUtils.showDialog(ChooseOrgActivity.this, "温馨提示", "你确定要退出当前应用？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout();
                            }
                        },
                        "取消");
            }
        });
    }


    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent,int position){
        entity= (OrganizationEntity) parent.getItemAtPosition(position);

        // An expires type of "1" opens OverDueActivity with the item's description instead of
        // choosing the organization. A frozen member gets a message and no request is sent.
        if(entity.org_expires_type.equals("1")){
            Intent intent1=new Intent(ChooseOrgActivity.this,OverDueActivity.class);
            intent1.putExtra("description",entity.description);
            startActivity(intent1);
        }else {
            if(entity.member_status.equals("freeze")){
                DialogUtils.showDialog(ChooseOrgActivity.this, "你的帐号已被禁用，请联系公司管理员");
            }else {
                // The reply goes to chooseListener, which persists the fields of entity.
                AuthServiceImp.getInstance().chooseOrganization(new ProgressSubscriber<>(chooseListener,ChooseOrgActivity.this),
                        entity.org_id,userId, AppConfig.client_id, PackageUtils.getVersionName(this),"android");
            }
        }



    }
}
