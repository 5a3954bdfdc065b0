/*
 * Shows a four-page onboarding pager. The background image cross-fades between pages, and a
 * highlighted dot slides over a row of grey indicator dots while the user swipes. The static
 * arrays are indexed by page position. Scroll-state changes call startMove and stopMove, which
 * only log. The handler moves one page forward on each message it gets. The button on the last
 * page records that the guide has been seen, then routes to the home, CRS or login screen based on
 * stored user info and system type.
 */
package com.beldavik.module.app;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.CommSharedPreferencesUtil;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.SPUtils;
import com.ixdarex.common.utils.SizeUtils;
import com.ixdarex.core.messagebus.manager.LeMessageManager;
import com.ixdarex.core.messagebus.message.LeMessage;
import com.ixdarex.core.messagebus.config.LeMessageIds;
import com.ixdarex.core.protocol.home.CRSActivityConfig;
import com.ixdarex.core.protocol.home.HomeActivityConfig;
import com.ixdarex.core.protocol.login.LoginActivityConfig;
import com.beldavik.R;
import com.beldavik.module.app.adapter.GuideViewPagerAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;

import java.util.ArrayList;
import java.util.List;

@SensorsDataIgnoreTrackAppViewScreen
public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "GuideActivity";

    //初始化引导页显示图
    private static final int[] GUIDE_INDICATOR_LAYOUTS = new int[]{R.layout.guide_indicator, R.layout.guide_indicator2, R.layout.guide_indicator3, R.layout.guide_indicator4};
    //引导页背景图
    private static final int[] GUIDE_INDICATOR_IMAGES = new int[]{R.drawable.ic_guide_one, R.drawable.ic_guide_two, R.drawable.ic_guide_three, R.drawable.ic_guide_four};
    //初始化页面文案
    private static final String[] SHOW_TEXT_TOP = new String[]{"", "全新主页", "业务服务", "工作台"};
    /**
     * Index 0 of both text arrays is empty, so the first page has no caption. All four arrays are
     * indexed by page, so they must have the same length.
     */
    private static final String[] SHOW_TEXT_BOTTOM = new String[]{"", "更清晰的功能分区\n提升您的办公效率", "专属于业主的服务板块\n让做生意更轻松简单", "更丰富的功能应用\n满足更多管理需求"};
    /**
     * Blue dot laid over the indicator row inside mRl; scrolling moves it by changing its left
     * margin.
     */
    private ImageView mMovingDot;
    private RelativeLayout mRl;
    private LinearLayout mLi;
    private ViewPager mViewPager;
    private GuideViewPagerAdapter mAdapter;
    private TextView mTopText, mBottomText;
    private List<View> mViews;
    private Button mNowExperienceButton;
    /**
     * Pixel gap between the left edges of two neighbouring indicator dots, measured after layout;
     * it stays 0 until then, so earlier scroll callbacks pin the dot at the left.
     */
    private int mLeft;
    private ImageView mGuideBackImage;

    /**
     * Page shown before the current selection; it supplies the starting image of the cross-fade.
     */
    private int mLastPosition = 0;

    // 切换到下一页
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentItem = mViewPager.getCurrentItem();
            LogUtils.iTag(TAG, "currentItem.." + currentItem);
            int next = currentItem + 1;
            // On the last page, index 3, next is 4, which fails this check, so nothing happens.
            if (next < GUIDE_INDICATOR_LAYOUTS.length) {
                setCurView(next);
                startMove();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // mLi must be found before initIndicator runs, because the dots are added to it.
        mLi = (LinearLayout) findViewById(R.id.linear);
        mRl = (RelativeLayout) findViewById(R.id.rl);

        //初始化指示器
        initIndicator();
        mTopText = (TextView) findViewById(R.id.text1);
        mBottomText = (TextView) findViewById(R.id.text2);
        mGuideBackImage = (ImageView) findViewById(R.id.guide_back);

        mNowExperienceButton = (Button) findViewById(R.id.now_experience_btn);
        mNowExperienceButton.setOnClickListener(this);

        //显示页面活动图片
        mViews = new ArrayList<>();
        for (int layoutId : GUIDE_INDICATOR_LAYOUTS) {
            // Inflated with no parent, so each page view is attached only when the adapter adds it
            // to the pager.
            View view = LayoutInflater.from(this).inflate(layoutId, null);
            mViews.add(view);
        }
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        mAdapter = new GuideViewPagerAdapter(mViews);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMovingDot.getLayoutParams();
                // With mLeft = 66 px, position 1 and offset 0.5, the margin is 66 * 0.5 + 1 * 66 =
                // 99 px, halfway between the second and third dots.
                params.leftMargin = (int) (mLeft * positionOffset + position * mLeft);//更改左边距动画位移
                mMovingDot.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                mTopText.setText(SHOW_TEXT_TOP[position]);
                mBottomText.setText(SHOW_TEXT_BOTTOM[position]);
                // On the first selection mLastPosition is still 0, so the fade starts from the
                // first page's image.
                Drawable old = ContextCompat.getDrawable(GuideActivity.this, GUIDE_INDICATOR_IMAGES[mLastPosition]);
                Drawable current = ContextCompat.getDrawable(GuideActivity.this, GUIDE_INDICATOR_IMAGES[position]);
                TransitionDrawable animate = new TransitionDrawable(new Drawable[]{old, current});
                mGuideBackImage.setImageDrawable(animate);
                // The cross-fade runs for 300 ms.
                animate.startTransition(300);

                //最后一页显示立即体验按钮
                if (position == GUIDE_INDICATOR_LAYOUTS.length - 1) {
                    mNowExperienceButton.setVisibility(View.VISIBLE);
                    // INVISIBLE hides the indicator row but keeps its space, so the layout does
                    // not shift.
                    mRl.setVisibility(View.INVISIBLE);
                } else {
                    mNowExperienceButton.setVisibility(View.INVISIBLE);
                    mRl.setVisibility(View.VISIBLE);
                }
                // Saved after the transition is built, so the next selection fades out from this
                // page.
                mLastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) { // 空闲状态，轮播默认状态
                    startMove();
                } else { // 用户正在拖拽
                    stopMove();
                }
            }
        });
    }

    //动态加载指示点
    private void initIndicator() {
        // One grey dot per page, four in all.
        for (int i = 0; i < GUIDE_INDICATOR_IMAGES.length; i++) {
            ImageView point = new ImageView(this);
            // 创建绘制指定宽高的区域: 参1: 代表宽度自适应, 参2: 代表高度自适应
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Every dot after the first gets a 2 dp gap, so dot spacing is 20 dp width + 2 dp
                // = 22 dp.
                params.leftMargin = SizeUtils.dp2px(2);
            }
            params.width = SizeUtils.dp2px(20);
            params.height = SizeUtils.dp2px(6);
            point.setLayoutParams(params);
            point.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_f1f3f5_shape_corner_10));
            mLi.addView(point);
        }

        mMovingDot = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = SizeUtils.dp2px(20);
        params.height = SizeUtils.dp2px(6);
        mMovingDot.setLayoutParams(params);
        mMovingDot.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_4487fa_corner_10));
        mRl.addView(mMovingDot);
        // 从组件树全部渲染完成后开始执行
        mMovingDot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This needs at least two dots. With the 20 dp widths and 2 dp gap it comes to 22
                // dp in pixels.
                mLeft = mLi.getChildAt(1).getLeft() - mLi.getChildAt(0).getLeft();
                // The listener removes itself, so the gap is measured only once.
                mMovingDot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startMove();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopMove();
    }

    public void startMove() {
        LogUtils.iTag(TAG, "startMove..");
    }

    public void stopMove() {
        LogUtils.iTag(TAG, "stopMove..");
    }

    @Override
    public void onClick(View v) {
        // Analytics tracking below still runs after the switch, even though enterMainActivity has
        // already called finish.
        if (v.getId() == R.id.now_experience_btn) {//跳转主页
            enterMainActivity();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置当前观察页面
     *
     * @param curView 目标页下标
     */
    private void setCurView(int curView) {
        // Indexes outside 0 to 3 are ignored, not passed to the pager.
        if (curView < 0 || curView >= GUIDE_INDICATOR_LAYOUTS.length) {
            return;
        }
        mViewPager.setCurrentItem(curView);
    }

    /**
     * 跳转至主页
     */
    private void enterMainActivity() {
        // Stores the flag so other code can tell that the guide has already been seen.
        CommSharedPreferencesUtil.getInstance(this).putBoolean("first_open", true);
        // A non-empty stored user info counts as logged in; otherwise the login screen opens.
        if (!TextUtils.isEmpty(UserCenter.getInstance(this).getUserInfo())) {
            /*按pms和crs系统进入对应主页*/
            if (SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS").equals("SYSTEM_PMS")) {
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, new HomeActivityConfig(this)));
            } else {
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, new CRSActivityConfig(this)));
            }
        } else {
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, new LoginActivityConfig(this)));
        }
        // Finishing removes the guide, so Back does not return to it.
        finish();
    }
}
