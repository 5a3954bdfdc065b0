/*
 * Shows a country dialing-code picker. The presenter's grouped country data is flattened into one
 * list with sticky section headers and a letter side bar, and a search box swaps that list for a
 * filtered one. initView must run initUI, then setListener, then setSearchListener; setListener
 * fills mList and the letters map, which onLetterChanged and initSearchData later read. Tapping an
 * entry in either list goes through the shared countryCodeItemListener, which returns the entry's
 * number to the caller and closes the screen.
 */
package com.beldavik.pms.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.ixdarex.common.mvp.MvpBaseActivity;
import com.ixdarex.common.utils.StatusBarUtil;
import com.beldavik.pms.login.R;
import com.beldavik.pms.login.adapter.CountryCodeAdapter;
import com.beldavik.pms.login.adapter.CountryCodeSearchAdapter;
import com.beldavik.pms.login.bean.CountryCodeBean;
import com.beldavik.pms.login.iView.ICountryCodeView;
import com.beldavik.pms.login.presenter.CountryCodePresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择国家码页面，使用quicksideBar快速检索国家
 */
public class CountryCodeActivity extends MvpBaseActivity<ICountryCodeView, CountryCodePresenter> implements ICountryCodeView, OnQuickSideBarTouchListener {
    /**
     * 选择的国家码
     */
    public final static String COUNTRY_CODE = "country_code";

    QuickSideBarTipsView quickSideBarTipsView;
    QuickSideBarView quickSideBarView;
    /**
     * Maps each section label to the index in mList of the first entry carrying it, so the side
     * bar can jump to that section; a label seen again later keeps its first index.
     */
    HashMap<String, Integer> letters = new HashMap<String, Integer>();
    private RecyclerView recyclerView, recyclerViewSearch;
    private EditText searchEt;
    private ImageView clearSearchIv;
    //通过presenter解析得到的原始国家码数据
    private List<List<CountryCodeBean>> datas = new ArrayList<List<CountryCodeBean>>();
    //将datas展开并设置首字母后的数据
    private List<CountryCodeBean> mList = new ArrayList<>();
    //搜索关键词获取的数据
    private List<CountryCodeBean> searchList = new ArrayList<>();
    //搜索结果adapter
    private CountryCodeSearchAdapter countryCodeSearchAdapter;
    /**
     * Shared by both adapters, so a pick from the full list and a pick from the search results
     * reach the caller the same way.
     */
    private CountryCodeItemListener countryCodeItemListener = new CountryCodeItemListener() {
        @Override
        public void onItenClick(CountryCodeBean countryCodeBean) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(COUNTRY_CODE, countryCodeBean.getNumber());
            intent.putExtras(bundle);
            // The caller gets result code 1 and reads the chosen number from the extras under
            // COUNTRY_CODE.
            setResult(1, intent);
            finish();
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_country_code;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // The order matters: setListener looks up views set here, and its search watcher calls
        // initSearchData, which uses the adapter that setSearchListener creates.
        initUI();
        setListener();
        setSearchListener();
    }

    private void initUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        quickSideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        quickSideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        searchEt = (EditText) findViewById(R.id.editText_search);
        clearSearchIv = (ImageView) findViewById(R.id.img_clear_query);
        recyclerViewSearch = (RecyclerView) findViewById(R.id.recyclerview_search);
        mCommonTitleBar.setLeftTextView(getResources().getString(R.string.str_back));
    }

    private void setListener() {
        datas = getPresenter().parseJsonDataForCountryCode();
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(this);
        countryCodeAdapter.setCountryCodeItemListener(countryCodeItemListener);
        ArrayList<String> letterList = new ArrayList<>();
        // Running index into mList across all groups, so the index stored in letters matches the
        // row the list will show.
        int position = 0;
        for (int i = 0; i < datas.size(); i++) {
            for (CountryCodeBean countryCodeBean : datas.get(i)) {
                //第一组首字母展示常用地区文案
                String firstLetter;
                // Group 0 is labelled with one localized string instead of a letter; for example,
                // if it holds 3 entries they take rows 0 to 2, and a group 1 entry with flag "AD"
                // then starts section "A" at row 3.
                if (i == 0) {
                    firstLetter = getResources().getString(R.string.str_comstomed_use);
                } else {
                    // Only the first character of the flag code is used, so an empty flag would
                    // throw here.
                    firstLetter = countryCodeBean.getFlag().substring(0, 1);
                }
                if (!letters.containsKey(firstLetter)) {
                    letters.put(firstLetter, position);
                    letterList.add(firstLetter);
                }
                // The label is stored on the bean because CountryCodeAdapter derives the header id
                // and header text from it.
                countryCodeBean.setFirstLetter(firstLetter);
                mList.add(countryCodeBean);
                position++;
            }
        }
        quickSideBarView.setLetters(letterList);
        countryCodeAdapter.addAll(mList);
        recyclerView.setAdapter(countryCodeAdapter);
        // The decoration draws one header for each run of consecutive rows that share a header id.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(countryCodeAdapter);
        recyclerView.addItemDecoration(decoration);

        //输入框文字变化监听事件
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field, not the Editable, but both hold the same text; an empty box
                // restores the side bar and full list, and any other text shows only the filtered
                // results.
                if (TextUtils.isEmpty(searchEt.getText().toString())) {
                    clearSearchIv.setVisibility(View.GONE);
                    quickSideBarView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewSearch.setVisibility(View.GONE);
                } else {
                    clearSearchIv.setVisibility(View.VISIBLE);
                    quickSideBarView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    recyclerViewSearch.setVisibility(View.VISIBLE);
                    initSearchData();
                }
            }
        });
        clearSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which restores the full list.
                searchEt.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 处理搜索数据
     */
    private void initSearchData() {
        // The search is re-run on every text change against all of mList, replacing the previous
        // results.
        String keyword = searchEt.getText().toString();
        searchList.clear();
        for (CountryCodeBean countryCodeBean : mList) {
            // Flag codes are matched against the upper-cased keyword, so "cn" finds flag "CN",
            // while the Chinese name is matched against the keyword as typed.
            if (countryCodeBean.getFlag().contains(keyword.toUpperCase()) || countryCodeBean.getChinaName().contains(keyword)) {
                searchList.add(countryCodeBean);
            }
        }
        countryCodeSearchAdapter.setDataList(searchList);
    }

    private void setSearchListener() {
        countryCodeSearchAdapter = new CountryCodeSearchAdapter();
        countryCodeSearchAdapter.setCountryCodeItemListener(countryCodeItemListener);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearch.setAdapter(countryCodeSearchAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void doBusiness() {
        // The returned data is not kept here; the list is built from the call in setListener.
        getPresenter().parseJsonDataForCountryCode();
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public CountryCodePresenter createPresenter() {
        return new CountryCodePresenter(this);
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        // A label that setListener never recorded only updates the tip view and does not scroll.
        if (letters.containsKey(letter)) {
            recyclerView.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // INVISIBLE keeps the tip view's space in the layout while it is hidden.
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initTitleBar() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
        mCommonTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mCommonTitleBar.setLeftTextViewColor(ContextCompat.getColor(this, R.color.c000000));
        mCommonTitleBar.setLeftTextDrawable(R.drawable.ic_comm_titlebar_back_normal);
        super.initTitleBar();
    }

    @Override
    public void onGetCountryCodeDatas(List<? extends List<CountryCodeBean>> countryCodeBeans) {
    }

    @Override
    public void showProgress(int key) {
    }

    @Override
    public void onCompleted(int key) {

    }

    @Override
    public void onError(Throwable e, int key) {

    }

    /**
     * Item-click callback shared by both adapters; the activity's implementation returns the
     * picked number.
     */
    public interface CountryCodeItemListener {
        void onItenClick(CountryCodeBean countryCodeBean);
    }
}
