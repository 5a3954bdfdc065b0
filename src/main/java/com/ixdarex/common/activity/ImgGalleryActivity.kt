/*
 * Receives the card list, start position and room-card flag as intent extras, inflates one page
 * per card up front, and hands the finished views to ImgAdapter inside the pager. Opening can use
 * a shared-element transition from the tapped view; the close paths here call finish(), which
 * swaps in a fade.
 */
package com.ixdarex.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.github.chrisbanes.photoview.PhotoView
import com.ixdarex.common.R
import com.ixdarex.common.adapter.ImgAdapter
import com.ixdarex.common.bean.message.MessageChatCardBean
import com.ixdarex.common.customview.ViewPagerFixed
import com.ixdarex.common.utils.GlideUtils

/**
 * Pages through the pictures of chat messages: an image message shows its url, a card its cover.
 * With isRoomCard set, each page also shows the card's title and nightly price. A tap closes it.
 */
class ImgGalleryActivity : Activity() {

    companion object {
        private const val IMG_SOURCE = "IMG_SOURCE"
        private const val IMG_POS = "IMG_POS"
        private const val IMG_ROOM_CARD = "IMG_ROOM_CARD"

        fun startActivityGallery(context: Context, imgList: MutableList<MessageChatCardBean>, pos: Int, view: View?, isRoomCard: Boolean) {
            val intent = Intent(context, ImgGalleryActivity::class.java)
            // Copied into an ArrayList so the list travels as one Serializable extra, read back as
            // such in onCreate.
            intent.putExtra(IMG_SOURCE, ArrayList(imgList))
            intent.putExtra(IMG_POS, pos)
            intent.putExtra(IMG_ROOM_CARD, isRoomCard)
            // The shared-element transition needs an Activity and a source view; otherwise the
            // page opens plainly.
            if (view != null && context is Activity) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, "tansition_view")
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_gallery)
        // A missing or wrongly typed extra yields an empty list, giving an empty pager rather than
        // a crash.
        @Suppress("UNCHECKED_CAST")
        val cards = intent.getSerializableExtra(IMG_SOURCE) as? ArrayList<MessageChatCardBean> ?: ArrayList()
        val isRoomCard = intent.getBooleanExtra(IMG_ROOM_CARD, false)
        findViewById<View>(R.id.delete_iv).visibility = View.GONE
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val views = ArrayList<View>()
        for (card in cards) {
            val page = LayoutInflater.from(this).inflate(R.layout.item_img, null, false)
            page.findViewById<View>(R.id.pic_ll).setBackgroundColor(resources.getColor(R.color.colorBlack))
            val photoView = page.findViewById<PhotoView>(R.id.ima_banner)
            photoView.setOnClickListener { finish() }
            // Message type 2 shows its url; every other type shows its coverUrl.
            GlideUtils.load(if (card.messageTextType == 2) card.url else card.coverUrl, photoView, R.drawable.ic_im_default_img)
            val infoTv = page.findViewById<TextView>(R.id.img_info_tv)
            if (isRoomCard) {
                infoTv.visibility = View.VISIBLE
                // Price is held in hundredths: 12800 is passed as 128.0 to the format string; a
                // null title becomes empty.
                infoTv.text = getString(R.string.img_gallery_room_card, card.title ?: "", card.price / 100.0)
            }
            views.add(page)
        }
        val viewPage = findViewById<ViewPagerFixed>(R.id.viewpage)
        viewPage.adapter = ImgAdapter(views, this)
        // The guard is needed because coerceIn throws when the upper bound, size minus one, is
        // below zero. With 3 pages a position of 7 becomes 2 and -1 becomes 0.
        if (views.isNotEmpty()) {
            viewPage.currentItem = intent.getIntExtra(IMG_POS, 0).coerceIn(0, views.size - 1)
        }
    }

    override fun finish() {
        // The fade is set after super.finish() so it replaces the default closing animation.
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
