/*
 * Lets the user edit one HobbyUser's preference tags and remark, then submits them through the
 * presenter. initData takes the HobbyUser from the launch bundle and makes it currentUser;
 * initView wires the widgets; doBusiness asks the presenter for the option groups. Their callback,
 * getUserPreferOptions, builds one PreferGroupView per group and then fills every widget from
 * currentUser. Each tag tap changes currentUser first and then refreshes the views from it, so the
 * chip list and the groups stay in step. Confirm builds a parameter map from currentUser, and
 * updateUserPreferComplete closes the screen.
 */
package com.beldavik.xpms.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.order.HobbyUser
import com.ixdarex.common.bean.order.UserPreferGroupBean
import com.ixdarex.common.bean.order.UserPreferItemBean
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.customview.EditTextWithScrollView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.LogUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.AddOrEditUserPreferPresenter
import com.beldavik.xpms.order.view.IAddOrEditUserPreferView
import com.beldavik.xpms.order.widget.PreferGroupView
import com.beldavik.xpms.order.widget.PreferUserFilterPop
import com.beldavik.xpms.order.widget.UserPreferView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class AddOrEditUserPreferActivity : MvpBaseActivity<IAddOrEditUserPreferView, AddOrEditUserPreferPresenter>(), IAddOrEditUserPreferView {
    private var preferGroupContainer: LinearLayout? = null
    private var userPreferView: UserPreferView? = null
    private var preferSearchEt: ClearEditText? = null
    private var userRemarkEt: EditTextWithScrollView? = null
    private var confirmBtn: TextView? = null


    private var rightView: RelativeLayout? = null
    private var preferUserFilterPop: PreferUserFilterPop? = null
    private var preferUserTitleTv: TextView? = null

    /**
     * Holds just the one user read in initData and is handed to the user filter pop as its
     * choices.
     */
    private lateinit var userPreferList: List<HobbyUser>

    /**
     * The object every listener edits in place; the filter pop can replace it with another user.
     */
    private lateinit var currentUser: HobbyUser
    /**
     * Copied from currentUser at start and on a user switch, but only logged; the submission reads
     * currentUser.hobbyRemark instead.
     */
    private var remark: String = ""
    public override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        if (bundle != null) {
            // The key must match the one startActivity writes, and the bundle must carry a
            // non-null user, because the !! below throws otherwise.
            val hobbyUser = bundle.getParcelable<Parcelable>("HOBBY_USER") as HobbyUser?

            userPreferList = ArrayList()
            (userPreferList as ArrayList<HobbyUser>).add(hobbyUser!!)

            // The same object as the list element, so edits made through currentUser are also seen
            // through userPreferList.
            currentUser = userPreferList[0]
            remark = currentUser!!.hobbyRemark

        }
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.user_prefer_title))
        preferGroupContainer = findView<View>(R.id.filter_group_container) as LinearLayout?
        userPreferView = findView<View>(R.id.user_prefer_list_view) as UserPreferView?
        userRemarkEt = findView<View>(R.id.user_remark_et) as EditTextWithScrollView?
        confirmBtn = findView<View>(R.id.bottom_confirm) as TextView?
        preferSearchEt = findView<View>(R.id.prefer_search_et) as ClearEditText?

        rightView = View.inflate(this, R.layout.view_edit_prefer_user_right_title, null) as RelativeLayout?
        preferUserTitleTv = rightView?.findViewById(R.id.prefer_user_title_tv)
        mCommonTitleBar.setRightView(rightView)
        rightView?.setOnClickListener { v ->
            preferUserFilterPop?.showPopupWindow()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Tapping a chip in the selected list removes that tag from the model and the chip list,
        // then refreshes every group so the tag shows as unselected there too.
        userPreferView!!.setItemOnClickListener(object : UserPreferView.OnItemClickListener {
            override fun onClick(id: Long, name: String) {
                //删除已选项
                currentUser.remove(id, name)
                userPreferView?.removePreferItem(id, name)

                // The cast assumes the container holds only PreferGroupView children, which
                // renderOptionsView ensures.
                for (i in 0 until preferGroupContainer!!.childCount) {
                    val groupView = preferGroupContainer!!.getChildAt(i) as PreferGroupView
                    groupView.updateData(currentUser)
                }
            }

        })
        // 选择用户弹窗
        preferUserFilterPop = PreferUserFilterPop(mCommonTitleBar)
        // Picking a user swaps currentUser and re-renders all views from it; edits already made
        // stay on the previous user object.
        preferUserFilterPop!!.setOperateListener(object : PreferUserFilterPop.OperateListener {
            override fun onOperate(user: HobbyUser) {
                preferUserFilterPop?.dismiss()
                preferUserTitleTv?.text = user.name
                currentUser = user
                remark = currentUser.hobbyRemark
                renderDataToView()

            }

        })
        preferUserFilterPop?.initUserList(userPreferList)

        // The activity handles this click itself, and onWidgetClick checks for the bottom_confirm
        // id.
        confirmBtn?.setOnClickListener(this)

        preferSearchEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every group view filters its own items by the current search text.
            override fun afterTextChanged(s: Editable?) {
                for (i in 0 until preferGroupContainer!!.childCount) {
                    val groupView = preferGroupContainer!!.getChildAt(i) as PreferGroupView?
                    groupView?.search(s.toString())
                }
            }

        })

        userRemarkEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each change to the remark is written straight into currentUser, including the
            // setText that renderDataToView does.
            override fun afterTextChanged(s: Editable?) {
                LogUtils.e("AddOrEditUserPreferActivity", s.toString())
                currentUser.hobbyRemark = s.toString()
            }
        })
    }

    /**
     * Walks the group container, so it shows nothing in the groups until renderOptionsView has
     * added them.
     */
    private fun renderDataToView() {
        LogUtils.e(currentUser.listIds(), currentUser.listNames())
        userRemarkEt?.setText(currentUser.hobbyRemark)
        preferUserTitleTv?.text = currentUser.name
        for (i in 0 until preferGroupContainer!!.childCount) {
            val groupView = preferGroupContainer!!.getChildAt(i) as PreferGroupView
            groupView.updateData(currentUser)
        }
        userPreferView?.setData(currentUser)
    }

    /**
     * The options come back through getUserPreferOptions.
     */
    override fun doBusiness() {
        presenter.getUserPreferOptions(mActivity)
    }

    override fun onWidgetClick(view: View?) {
        if (view?.id == R.id.bottom_confirm) {
            LogUtils.e("AddOrEditUserPreferActivity", currentUser.toString(), remark)
            val paramsMap: MutableMap<String, Any> = HashMap()
            // Only a positive hobbyId is sent as the id; for example, a hobbyId of 0 is sent as an
            // empty string.
            if (currentUser.hobbyId > 0) {
                paramsMap["id"] = currentUser.hobbyId
            } else {
                paramsMap["id"] = ""
            }
            // Phone and certificate fields are sent only when non-empty, while hobbyTypeIds and
            // hobbyRemark are always present and fall back to an empty string.
            if (!TextUtils.isEmpty(currentUser.customerTel)) {
                paramsMap["customerTel"] = currentUser.customerTel
            }
            if (!TextUtils.isEmpty(currentUser.certificateType)) {
                paramsMap["certificateType"] = currentUser.certificateType
            }
            if (!TextUtils.isEmpty(currentUser.certificateNo)) {
                paramsMap["certificateNo"] = currentUser.certificateNo
            }
            if (!TextUtils.isEmpty(currentUser.hobbyTypeIds)) {
                paramsMap["hobbyTypeIds"] = currentUser.hobbyTypeIds
            } else {
                paramsMap["hobbyTypeIds"] = ""
            }
            if (!TextUtils.isEmpty(currentUser.hobbyRemark)) {
                paramsMap["hobbyRemark"] = currentUser.hobbyRemark
            } else {
                paramsMap["hobbyRemark"] = ""
            }
            // groupId comes from the logged-in group in UserCenter, not from the edited user.
            val userBean = UserCenter.getInstance(mActivity).loginGroupBean
            paramsMap["groupId"] = userBean.id
            presenter.updateUserPrefer(paramsMap)
        }
    }

    /**
     * The groups must be built before renderDataToView, because that method refreshes the existing
     * group children.
     */
    override fun getUserPreferOptions(options: List<UserPreferGroupBean>) {
        renderOptionsView(options)
        renderDataToView()
    }

    private fun renderOptionsView(list: List<UserPreferGroupBean>) {
        //添加数据
        preferGroupContainer?.removeAllViews()
        // Any old group views are cleared first, and then one four-column view is added per group,
        // tagged with its group id.
        for (i in list.indices) {
            val groupView = PreferGroupView(this)
            val preferGroupBean = list[i]
            groupView.setColumn(4)
            groupView.setData(preferGroupBean, currentUser)
            groupView.tag = preferGroupBean.id
            groupView.setFilterListener(object : PreferGroupView.OperateFilterListener {
                override fun onOperate(filterBean: UserPreferItemBean) {
                    // Toggles the tag. For example, if id 7 is already selected, a tap removes it
                    // from the model and the chip list; a second tap pushes it back onto both.
                    if (currentUser.contains(filterBean.id)) {
                        currentUser.remove(filterBean.id, filterBean.name)
                        userPreferView?.removePreferItem(filterBean.id, filterBean.name)
                    } else {
                        currentUser.push(filterBean.id, filterBean.name)
                        userPreferView?.pushPreferItem(filterBean.id, filterBean.name)
                    }
                    // Only this group is refreshed here, unlike a chip removal, which refreshes
                    // all groups.
                    groupView.updateData(currentUser)
                }
            })
            preferGroupContainer?.addView(groupView)
        }
    }

    /**
     * A successful save simply closes the screen.
     */
    override fun updateUserPreferComplete() {
        LogUtils.e("updateUserPreferComplete")
        finish()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_add_edit_user_prefer
    }

    override fun createPresenter(): AddOrEditUserPreferPresenter {
        return AddOrEditUserPreferPresenter(this)
    }

    override fun showProgress(i: Int) {
        showProgressHUD(i)
    }

    override fun onCompleted(i: Int) {
        dismissProgressHUD(i)
    }

    /**
     * On error the progress indicator is hidden and the screen stays open with its edits.
     */
    override fun onError(e: Throwable?, i: Int) {
        dismissProgressHUD(i)
    }

    companion object {
        /**
         * The user is put under the key that initData reads; passing null makes initData throw.
         */
        fun startActivity(context: Context, hobbyUser: HobbyUser?) {
            val intent = Intent(context, AddOrEditUserPreferActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("HOBBY_USER", hobbyUser)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
