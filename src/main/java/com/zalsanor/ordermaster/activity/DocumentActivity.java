/*
 * Hosts a DocumentaryFragment for the document kind passed in the serializable "docu_type" extra,
 * placing it in fragDocu with a replace transaction.
 */
package com.zalsanor.ordermaster.activity;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.fragment.DocumentaryFragment;

public class DocumentActivity extends BaseActivity {

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_document);
    }

    @Override
    public void init() {
        // getSerializableExtra returns null when the extra is absent, and that null is passed on
        // to newInstance.
        DOCU_TYPE docu_type = (DOCU_TYPE) getIntent().getSerializableExtra("docu_type");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragDocu, DocumentaryFragment.newInstance(docu_type))
                .commit();
    }

    /**
     * The three document kinds the "docu_type" extra may carry.
     */
    public enum DOCU_TYPE{
        PRICE,
        SAMPLE,
        ORDER
    }
}
