/*
 * Lets the user edit profile details (real name, email, sex, ID card number), filled in from the
 * stored UserInfo. On save the fields are checked and a parameter map goes to
 * EditInformationPresenter.editUserInfo; getSuccess then shows a toast and closes the screen. The
 * stored ID card is shown masked, and on save the field is compared with that masked text to
 * choose between the stored value and the typed one. mSexType is shared by the touch listeners,
 * updateManView and the save map, so the last touched option is the one sent.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.loginLib.UserInfo
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.presenter.EditInformationPresenter
import com.beldavik.pms.home.view.IEditInformationView

class EditInformationActivity : MvpBaseActivity<IEditInformationView, EditInformationPresenter>(),
    IEditInformationView {


    private lateinit var saveTv:TextView
    private lateinit var manTv:TextView
    private lateinit var womanTv:TextView
    private lateinit var idCardTv:ClearEditText
    private lateinit var realNameTv:ClearEditText
    private lateinit var emailTv:ClearEditText
    /**
     * Stays null when UserCenter has no user; then save runs the checks but sends nothing.
     */
    var mUserInfo : UserInfo?=null

    /**
     * Characters the ID card filter accepts, one character at a time.
     */
    var idCardList = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "x", "X")


    companion object{
        fun startEdit(context: Context){
            context.startActivity(Intent(context,EditInformationActivity::class.java))
        }
    }

    /**
     * 1 selects man and 2 selects woman; any other value, such as the default 3, highlights
     * neither option and is still sent as "sex".
     */
    var mSexType = 3

    override fun getSuccess() {
        ToastUtils.showShort(resources.getString(R.string.save_success))
        finish()
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()

    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_edit_information_layout
    }

    override fun doBusiness() {
    }

    override fun onWidgetClick(view: View?) {
        when(view?.id){
            // Checks run in order (ID card, real name, email); the first failure shows a toast and
            // returns before anything is sent.
            R.id.save_tv ->{
                // An unchanged masked id card keeps the stored value
                val identityCard : String =if (mUserInfo!=null && !mUserInfo?.identityCard.isNullOrEmpty()
                    && idCardTv.text.toString() == getIdCard(mUserInfo?.identityCard?:"")){
                    mUserInfo?.identityCard?:""
                }else{
                    idCardTv.text.toString()
                }
                // An empty ID card is allowed; only a non-empty one must pass personIdValidation.
                if (identityCard.isNotEmpty() && !CommonUtils.personIdValidation(identityCard )){
                    ToastUtils.showShort(getString(R.string.idcard_error))
                    return
                }
                if (realNameTv.text.toString().isEmpty()){
                    ToastUtils.showShort(getString(R.string.realname_not_empty))
                    return
                }
                // The email check only asks for an "@" when the field is not empty.
                if (emailTv.text.toString().isNotEmpty() && !emailTv.text.toString().contains("@")){
                    ToastUtils.showShort(getString(R.string.email_error))
                    return
                }
                SensorsUtils.setViewNameProperties(view,"保存")
                mUserInfo?.let {
                    val param = mutableMapOf<String,Any>()
                    // Mobile and nickname are copied unchanged from the stored user, so this
                    // screen never edits them.
                    param["mobile"] = it?.mobile?:""
                    param["email"] = emailTv.text.toString()
                    param["nickName"] = it?.nickName?:""
                    param["sex"] = mSexType
                    param["realName"] = realNameTv.text.toString()
                    param["identityCard"] = identityCard
                    // The outcome comes back through getSuccess, or through onError, which calls
                    // loadError.
                    presenter.editUserInfo(param)
                }
            }
        }
    }

    override fun createPresenter(): EditInformationPresenter {
        return EditInformationPresenter()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        saveTv = findViewById(R.id.save_tv)
        manTv = findViewById(R.id.man_tv)
        womanTv = findViewById(R.id.woman_tv)
        idCardTv = findViewById(R.id.id_card_tv)
        realNameTv = findViewById(R.id.real_name_tv)
        emailTv = findViewById(R.id.email_tv)
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.edit_information))
        mCommonTitleBar.buttomLine.visibility = View.VISIBLE

        saveTv.setOnClickListener(this)
       // Returning false leaves the touch unconsumed; updateManView runs on every touch event,
       // which is harmless because it only sets the same state again.
       manTv.setOnTouchListener { v, _ ->
            updateManView(1)
            false
        }
        womanTv.setOnTouchListener { v, _ ->
            updateManView(2)
            false
        }
        mUserInfo = UserCenter.getInstance(mActivity).getUserInfoBean()
        // A missing user or missing sex falls back to 3, the state with no option highlighted.
        mSexType = mUserInfo?.sex?:3
        updateManView(mSexType)

        mUserInfo?.let {
            realNameTv.setText(it.realName)
            emailTv.setText(it.email)
            if (it.identityCard.isEmpty()){
                idCardTv.setText("")
            }else{
                // The field shows the masked form, so editing starts from stars unless the user
                // clears it.
                idCardTv.setText(getIdCard(it.identityCard))
            }
        }
        // Only digits and x/X are accepted; x/X only at the last position
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            for (i in 0 until source.toString().length  ){
                // Returning "" drops the whole inserted chunk, so pasting "12a" inserts nothing;
                // returning null after the loop keeps the source as typed.
                if(!idCardList.contains(source[i].toString())){
                    return@InputFilter  ""
                }
                // The position tested is where the character lands in the field, so x/X passes
                // only as the 18th character.
                if(dstart + i - start != 17 && (source[i].toString() == "x" || source[i].toString() == "X")){
                    // Example: typing "x" with the cursor at 17 (start 0, i 0) gives 17 and is
                    // accepted; at dstart 5 it gives 5 and is dropped.
                    return@InputFilter  ""
                }
            }
            null
        }
        // The 18-character cap matches the single x/X slot at index 17 that the custom filter
        // allows.
        idCardTv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18),filter)
    }

    /**
     * Keeps the first two and last two characters and stars the rest: "110105199001011234" becomes
     * "11" + 14 stars + "34". Callers only pass non-empty values, and the input needs at least 2
     * characters for substring to succeed.
     */
    private fun getIdCard(identityCard: String): String {
        val head = identityCard.substring(0,2)
        val tail = identityCard.substring(identityCard.length-2)
        var stars = ""
        for ( j in 0 until identityCard.length-4){
            stars+="*"
        }
        return "$head$stars$tail"
    }

    /**
     * Records the choice in mSexType and swaps text colour and background so only the chosen
     * option looks selected.
     */
    private fun updateManView(sex : Int){
        mSexType = sex
        when(sex){
            1->{
                manTv.setTextColor(ContextCompat.getColor(mActivity,R.color.colorWhite))
                manTv.background = ContextCompat.getDrawable(mActivity,R.drawable.shape_ff4487fa_radius_4)
                womanTv.setTextColor(ContextCompat.getColor(mActivity,R.color.cFF5D6572))
                womanTv.background = ContextCompat.getDrawable(mActivity,R.drawable.shape_f1f3f5_corner_4_border_1)
            }
            2->{
                manTv.setTextColor(ContextCompat.getColor(mActivity,R.color.cFF5D6572))
                manTv.background = ContextCompat.getDrawable(mActivity,R.drawable.shape_f1f3f5_corner_4_border_1)
                womanTv.setTextColor(ContextCompat.getColor(mActivity,R.color.colorWhite))
                womanTv.background = ContextCompat.getDrawable(mActivity,R.drawable.shape_ff4487fa_radius_4)
            }else->{
                manTv.setTextColor(ContextCompat.getColor(mActivity,R.color.cFF5D6572))
                manTv.background = ContextCompat.getDrawable(mActivity,R.drawable.shape_f1f3f5_corner_4_border_1)
                womanTv.setTextColor(ContextCompat.getColor(mActivity,R.color.cFF5D6572))
                womanTv.background = ContextCompat.getDrawable(mActivity,R.drawable.shape_f1f3f5_corner_4_border_1)
            }
        }
    }
}
