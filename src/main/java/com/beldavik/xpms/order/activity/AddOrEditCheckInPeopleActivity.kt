/*
 * Form for adding or editing one check-in guest, returned to the caller as a CheckInPeopleBean.
 * The guest passed in, if any, fills the fields and is reused on save, so values not on the form
 * survive. An ID-card scan arriving over the event bus fills the form and adds its address,
 * birthday, photo and gender to that bean. Whenever the certificate number may have changed
 * (leaving the field, a scan, coming back to the screen), queryHobby asks for the guest's
 * preferences, which setCustomerHobbyInfo keeps for saving and for the preference editor. save
 * checks the required fields and finishes with RESULT_OK.
 */
package com.beldavik.xpms.order.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixdarex.common.bean.idcard.IdInfoBean
import com.ixdarex.common.bean.order.CountryBean
import com.ixdarex.common.bean.order.HobbyUser
import com.ixdarex.common.bean.order.HobbyUserBean
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.module.CheckInPeopleBean
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.AddOrEditPeoplePresenter
import com.beldavik.xpms.order.view.IAddOrEditCheckInPeopleView
import com.beldavik.xpms.order.widget.LyCheckInPeopleItemLayout
import org.greenrobot.eventbus.Subscribe

/**
 * 添加或编辑入住人: certificate (type, number, scan), name, phone, country, nation and the guest's
 * preferences; returns the guest under CHECK_IN_PEOPLE with RESULT_OK.
 */
class AddOrEditCheckInPeopleActivity : MvpBaseActivity<IAddOrEditCheckInPeopleView, AddOrEditPeoplePresenter>(),
    IAddOrEditCheckInPeopleView {

    companion object {
        /**
         * A null bean opens the add form; have marks a guest who needs no phone number.
         */
        fun startActivity(activity: Activity, bean: CheckInPeopleBean?, requestCode: Int, have: Boolean = false) {
            val intent = Intent(activity, AddOrEditCheckInPeopleActivity::class.java)
            if (bean != null) {
                intent.putExtra("CHECK_IN_PEOPLE", bean)
            }
            intent.putExtra("IS_ADDITIONAL_GUEST", have)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The guest being edited; null means adding, until a scan or save creates one.
     */
    private var mPeople: CheckInPeopleBean? = null
    private var isAdditionalGuest = false
    /**
     * Prefill values are applied only in the add form.
     */
    private var prefillTelNo: String? = null
    private var prefillName: String? = null

    private lateinit var mIdItem: LyCheckInPeopleItemLayout
    private lateinit var mNameItem: LyCheckInPeopleItemLayout
    private lateinit var mTelItem: LyCheckInPeopleItemLayout
    private lateinit var mCountryItem: LyCheckInPeopleItemLayout
    private lateinit var mNationItem: LyCheckInPeopleItemLayout
    private lateinit var mHobbyItem: LyCheckInPeopleItemLayout

    /**
     * Country chosen in the picker or taken from the guest; written into the bean on save.
     */
    private var countryName: String? = null
    private var countryAbbr: String? = null
    /**
     * Preference summary from the incoming guest, replaced by each successful preference query.
     */
    private var hobbyTypesDes: String? = null
    /**
     * Last preference record for this certificate; while it is null, the editor opens without an
     * existing record.
     */
    private var mHobby: HobbyUserBean? = null

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // startActivity puts no guest when adding, so this stays null and the title and fields
        // take the add path.
        mPeople = bundle?.getSerializable("CHECK_IN_PEOPLE") as CheckInPeopleBean?
        isAdditionalGuest = bundle?.getBoolean("IS_ADDITIONAL_GUEST", false) ?: false
        prefillTelNo = bundle?.getString("PREFILL_TEL_NO")
        prefillName = bundle?.getString("PREFILL_NAME")
    }

    override fun bindLayout(): Int {
        return R.layout.activity_add_or_edit_check_in_people
    }

    override fun createPresenter(): AddOrEditPeoplePresenter {
        return AddOrEditPeoplePresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        // The title is chosen once here; a later scan does not change it.
        mCommonTitleBar.setCenterTextView(
            getString(if (mPeople == null) R.string.operate_add_check_in_people else R.string.operate_edit_check_in_people)
        )
        mIdItem = findViewById(R.id.item_id_no)
        mNameItem = findViewById(R.id.item_name)
        mTelItem = findViewById(R.id.item_tel)
        mCountryItem = findViewById(R.id.item_country)
        mNationItem = findViewById(R.id.item_nation)
        mHobbyItem = findViewById(R.id.item_hobby)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        mCountryItem.setOnClickListener(this)
        mHobbyItem.setOnClickListener(this)

        // 证件类型为身份证时才可填民族
        mIdItem.setOnChangeListener(object : LyCheckInPeopleItemLayout.OnChangeListener {
            override fun onIsOpration(isOpration: Boolean) {
                mNationItem.setIsOpration(isOpration)
            }
        })
        // 证件号填完后查询客人偏好
        mIdItem.getEdit()?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                queryHobby()
            }
        }
        // 随行客人不要求手机号
        if (isAdditionalGuest) {
            mTelItem.setNoMust()
        }

        val people = mPeople
        if (people != null) {
            mIdItem.setIdType(people.certificateType)
            mIdItem.setMsgStr(people.certificateNo)
            mNameItem.setMsgStr(people.customerName)
            mTelItem.setMsgStr(people.customerTelNo)
            countryName = people.countryName
            countryAbbr = people.countryAbbr
            mCountryItem.setMsgStr(people.countryName)
            // Nation is filled only for certificate type 1; other types leave it blank.
            if (people.certificateType == 1) {
                mNationItem.setMsgStr(people.nation)
            }
            hobbyTypesDes = people.hobbyTypesDes
            mHobbyItem.setMsgStr(people.hobbyTypesDes)
        } else {
            // A new guest starts with certificate type 1 and the caller's prefill.
            mIdItem.setIdType(1)
            mNameItem.setMsgStr(prefillName)
            mTelItem.setMsgStr(prefillTelNo)
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in doBusiness, which lasts for the screen's whole life.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * 证件识别结果 (IdentityRecognizeActivity started by the scan icon, need-result mode)
     */
    @Subscribe
    fun onIdCardRecognized(info: IdInfoBean) {
        // A scan always sets type 1, replacing any type chosen before.
        mIdItem.setIdType(1)
        mIdItem.setMsgStr(info.num)
        mNameItem.setMsgStr(info.name)
        mNationItem.setMsgStr(info.nationality)
        // Creates the bean if none exists, so the scan-only fields reach save, which reuses
        // mPeople.
        mPeople = (mPeople ?: CheckInPeopleBean()).apply {
            address = info.address
            birthday = info.birth
            image = info.image
            gender = if (info.sex == "女") 2 else 1 // 1 男, 2 女
        }
        // The number changed, so preferences are read again.
        queryHobby()
    }

    override fun doBusiness() {
        // Registered for the whole life of the screen: the recognition screens post while this
        // one is stopped.
        EventBusUtils.register(this)
    }

    private fun queryHobby() {
        // Nothing is asked while the certificate number is empty; the phone and the type are sent
        // along with it.
        val certificateNo = mIdItem.getContainStr()
        if (!TextUtils.isEmpty(certificateNo)) {
            presenter.getUserHobby(this, mTelItem.getContainStr(), mIdItem.getidType().toString(), certificateNo)
        }
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.item_country -> presenter.getCountrys(MultiLanguageUtil.getInstance().getLanguageType())
            R.id.tv_save -> save()
            R.id.item_hobby -> editHobby()
        }
    }

    /**
     * 编辑客人偏好 (AddOrEditUserPreferActivity, for the guest on this form); the preferences are read
     * again when this screen comes back.
     */
    private fun editHobby() {
        val user = HobbyUser()
        user.name = mNameItem.getContainStr()
        user.customerTel = mTelItem.getContainStr()
        user.certificateType = mIdItem.getidType().toString()
        user.certificateNo = mIdItem.getContainStr()
        // Without an earlier preference result the editor gets no hobby id; null texts become
        // empty strings.
        mHobby?.let {
            user.hobbyId = it.id
            user.hobbyTypeIds = it.hobbyTypeIds ?: ""
            user.hobbyTypesDes = it.hobbyTypesDes ?: ""
            user.hobbyRemark = it.hobbyRemark ?: ""
        }
        AddOrEditUserPreferActivity.startActivity(this, user)
    }

    override fun onRestart() {
        super.onRestart()
        // Covers the return from the preference editor and any other return, reading preferences
        // for the current number.
        queryHobby()
    }

    private fun save() {
        // Name and number are trimmed, so blanks alone count as empty.
        val name = mNameItem.getContainStr().trim()
        val certificateNo = mIdItem.getContainStr().trim()
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(certificateNo)) {
            ToastUtils.showShort(R.string.please_add_check_in_user_info)
            return
        }
        // Phone is required only for the main guest; an additional guest with an empty phone saves
        // with an empty string.
        if (!isAdditionalGuest && TextUtils.isEmpty(mTelItem.getContainStr().trim())) {
            ToastUtils.showShort(R.string.order_check_in_hint_select_phone_num)
            return
        }
        // Reusing mPeople keeps fields the form does not show, such as a scanned address or an
        // existing guest's other data.
        val people = mPeople ?: CheckInPeopleBean()
        people.customerName = name
        people.certificateNo = certificateNo
        people.certificateType = mIdItem.getidType()
        people.certificateName = mIdItem.getIdName()
        people.customerTelNo = mTelItem.getContainStr().trim()
        people.countryName = countryName
        people.countryAbbr = countryAbbr
        // Nation is cleared for any type other than 1, e.g. switching a guest to type 2 drops a
        // nation typed earlier.
        people.nation = if (people.certificateType == 1) mNationItem.getContainStr().trim() else null
        // Whatever the last query or the incoming guest gave; it stays as it was if no query has
        // returned.
        people.hobbyTypesDes = hobbyTypesDes
        val intent = Intent()
        intent.putExtra("CHECK_IN_PEOPLE", people)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showSelectCountryDialog(list: List<CountryBean>) {
        val beans = ArrayList<SingleTextPickerView.CardBean>()
        var select = 0
        list.forEachIndexed { index, country ->
            beans.add(SingleTextPickerView.CardBean(index, country.country ?: ""))
            // Preselects the current country by abbreviation. With no match the first entry is
            // selected; with duplicates, the last match wins.
            if (country.countryAbbr == countryAbbr) {
                select = index
            }
        }
        val picker = SingleTextPickerView(this, getString(R.string.order_check_in_hint_select_country), beans, select)
        picker.setListener(object : SingleTextPickerView.IClickListener {
            override fun onSelectItem(date: SingleTextPickerView.CardBean) {
                val country = list[date.id]
                countryName = country.country
                countryAbbr = country.countryAbbr
                mCountryItem.setMsgStr(country.country)
            }
        })
        picker.showTimePicker()
    }

    override fun setCustomerHobbyInfo(hobbyUserBean: HobbyUserBean) {
        // Kept for the preference editor, and its summary is written on save.
        mHobby = hobbyUserBean
        hobbyTypesDes = hobbyUserBean.hobbyTypesDes
        mHobbyItem.setMsgStr(hobbyUserBean.hobbyTypesDes)
    }

    override fun showProgress(code: Int) {
        showProgressHUD(code)
    }

    override fun onCompleted(code: Int) {
        dismissProgressHUD(code)
    }

    override fun onError(throwable: Throwable, code: Int) {
        dismissProgressHUD(code)
        // Only a non-empty message is shown; the progress is cleared either way.
        if (!TextUtils.isEmpty(throwable.message)) {
            ToastUtils.showShort(throwable.message)
        }
    }
}
