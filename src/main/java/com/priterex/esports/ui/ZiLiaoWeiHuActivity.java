/*
 * Builds a screen with two tabs and a form made of six drop-down lists, each filled from a
 * string-array resource. onCreate inflates the layout, then initView looks up the views and wires
 * each spinner, then setListen routes the back button, both tabs and the add button to the shared
 * onClick. Picking a spinner item shows its text in a short toast, and nothing else is stored. The
 * tabs swap which of two panels is visible, and the add button opens AddManageActivity.
 */
package com.priterex.esports.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priterex.esports.R;
import com.priterex.esports.views.ReboundScrollView;

/**
 * 资料维护
 */
public class ZiLiaoWeiHuActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the activity itself so that the anonymous listeners below can reach it, because inside
     * those inner classes this refers to the listener and not the activity.
     */
    private Context context = this;

    private ProgressDialog progressDialog;
    /**
     * The two tab labels; onClick keeps exactly one of them selected, and that selection is what
     * marks the active tab.
     */
    private TextView txt_myjoin, txt_mypush;
    private ReboundScrollView scrollview;
    private LinearLayout ll_add;

    /**
     * setContentView must run first because findViewById only finds views in the inflated layout,
     * and initView must run before setListen because setListen uses the tab fields that initView
     * assigns.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_ziliaoweihu);

        //初始化View
        initView();
        //初始化数据
        initdata();
        //设置事件
        setListen();
    }


    //初始化View控件
    private void initView() {
        progressDialog = new ProgressDialog(context);
        txt_myjoin = (TextView) findViewById(R.id.txt_myjoin);
        txt_mypush = (TextView) findViewById(R.id.txt_mypush);
        // Starts with the first tab marked as selected, but the visibility of the two panels is
        // not set here, so the layout file decides it until a tab is clicked.
        txt_myjoin.setSelected(true);
        txt_mypush.setSelected(false);
        scrollview = (ReboundScrollView) findViewById(R.id.scrollview);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);

        //一级下拉列表框
        //1、获取下拉列表
        final Spinner sp_sex = (Spinner) this.findViewById(R.id.sex);
        //2、 准备好要选择的数据源
        final String[] sexes = getResources().getStringArray(R.array.sex);
        //3、Adapter：需要一个ArrayAdapter数组适配器
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,sexes);
        //5、为Spinner绑定我们的数据适配器
        sp_sex.setAdapter(sexAdapter);
        //6、为Spinner绑定监听器，一个内部类
        sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Reads the label from the local array instead of from the adapter; this works
                // only because both are built from the same resource.
                String msg = sexes[position];
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        final Spinner sp_item = (Spinner) this.findViewById(R.id.item);
        final String[] items = getResources().getStringArray(R.array.item);
        // No separate drop-down resource is set, so ArrayAdapter also uses simple_list_item_1 for
        // the open list. Only the sex spinner uses the spinner drop-down item layout.
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,items);
        sp_item.setAdapter(itemAdapter);
        sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String msg = items[position];
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        final Spinner sp_level = (Spinner) this.findViewById(R.id.level);
        final String[] levels = getResources().getStringArray(R.array.level);
        ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,levels);
        sp_level.setAdapter(levelAdapter);
        sp_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String msg = levels[position];
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });


        //一级下拉列表框
        //1、获取下拉列表
        final Spinner sp_add1 = (Spinner) this.findViewById(R.id.add1);
        //2、 准备好要选择的数据源
        final String[] add1s = getResources().getStringArray(R.array.add1);
        //3、Adapter：需要一个ArrayAdapter数组适配器
        ArrayAdapter<String> add1Adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,add1s);
        // The four spinners from here on repeat the same pattern, each with its own array
        // resource, and each one's choice only shows a toast.
        sp_add1.setAdapter(add1Adapter);
        sp_add1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String msg = add1s[position];
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        final Spinner sp_add2 = (Spinner) this.findViewById(R.id.add2);
        final String[] add2s = getResources().getStringArray(R.array.add2);
        ArrayAdapter<String> add2Adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,add2s);
        sp_add2.setAdapter(add2Adapter);
        sp_add2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String msg = add2s[position];
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        final Spinner sp_add3 = (Spinner) this.findViewById(R.id.add3);
        final String[] add3s = getResources().getStringArray(R.array.add3);
        ArrayAdapter<String> add3Adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,add3s);
        sp_add3.setAdapter(add3Adapter);
        sp_add3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String msg = add3s[position];
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        final Spinner sp_add4 = (Spinner) this.findViewById(R.id.add4);
        final String[] add4s = getResources().getStringArray(R.array.add4);
        ArrayAdapter<String> add4Adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,add4s);
        sp_add4.setAdapter(add4Adapter);
        sp_add4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String msg = add4s[position];
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    //初始化数据
    private void initdata() {

    }

    //设置事件
    private void setListen() {
        // All four clickable views share this activity as their listener, so onClick tells them
        // apart by view id.
        findViewById(R.id.back).setOnClickListener(this);
        txt_myjoin.setOnClickListener(this);
        txt_mypush.setOnClickListener(this);
        findViewById(R.id.txt_add_add).setOnClickListener(this);
    }

    /**
     * View的点击事件在这里进行处理
     */
    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id; any id not listed here falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                // Closes this screen and returns to whatever activity sits below it on the back
                // stack.
                finish();
                break;
            case R.id.txt_myjoin:
                txt_myjoin.setSelected(true);
                txt_mypush.setSelected(false);
                // The first tab shows the scroll view and hides the ll_add panel with GONE rather
                // than INVISIBLE, so the hidden panel takes up no layout space.
                scrollview.setVisibility(View.VISIBLE);
                ll_add.setVisibility(View.GONE);
                break;
            case R.id.txt_mypush:
                txt_myjoin.setSelected(false);
                txt_mypush.setSelected(true);
                // The second tab is the mirror image: it hides the scroll view and shows ll_add,
                // which keeps exactly one panel visible after any tab click.
                scrollview.setVisibility(View.GONE);
                ll_add.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_add_add:
                // Builds an explicit intent by class, with no extras, so the new screen gets no
                // data from this form.
                Intent intent = new Intent();
                intent.setClass(context,AddManageActivity.class);
                // This activity is not finished here, so pressing back on the new screen returns
                // to this form with its spinner choices still showing.
                startActivity(intent);
                break;
        }
    }

}
