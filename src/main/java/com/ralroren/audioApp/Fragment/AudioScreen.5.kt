package com.ralroren.audioApp.Fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding

class AudioScreen : Fragment() {

    private lateinit var Main_ViewModel: MainActivity_ViewModel
    lateinit var binding: FragmentAudioScreenBinding
   
    // Applies the show's brand colours and images to the screen's views
    private fun layoutColorChange() {

        // show_Data must be set and Main_ViewModel initialised before this runs, or the !! and
        // lateinit access throw.
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent()) {
            val brand = Main_ViewModel.show_Data!!.brand
            //Text Of ShowName

            if (Main_ViewModel.show_Data!!.custom_name.isNotEmpty()) {
                // An empty custom name keeps whatever text the view already shows.
                binding.showname.text = Main_ViewModel.show_Data!!.custom_name
            }
            if (brand.heading_color != null && brand.heading_color.isNotEmpty()) {
                // Color.parseColor throws IllegalArgumentException on strings it can't parse, so
                // each brand colour is parsed only after matching validHexColorPattern.
                if (Application.validHexColorPattern.matches(brand.heading_color)) {

                    binding.showname.setTextColor(Color.parseColor(brand.heading_color))
                    // The cursor time shares the heading colour with the show name.
                    binding.cursortime.setTextColor(Color.parseColor(brand.heading_color))
                }
            }
            //Top Image
            if (brand.header_image != null && brand.header_image.isNotEmpty()) {
                // The name is set only when an image loads, so a shared-element transition can
                // match this view by it.
                binding.headerImage.transitionName = "HeaderImage"
                // requireActivity throws if the fragment is detached, so this must run while
                // attached.
                Glide.with(requireActivity()).load(Main_ViewModel.show_Data!!.brand.header_image)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.headerImage)

            } else {
                // With no header image the view is removed from layout, not left as empty space.
                binding.headerImage.visibility = View.GONE
            }
            //Bottom Image
            if (brand.footer_image != null && brand.footer_image.isNotEmpty()) {
                binding.bottom.transitionName = "FooterImage"
                Glide.with(requireActivity()).load(Main_ViewModel.show_Data!!.brand.footer_image)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.bottom)

            }
            //Main View Background
            if (brand.background_color != null && brand.background_color.isNotEmpty()) {


                if (Application.validHexColorPattern.matches(brand.background_color)) {
                    binding.audioMain.setBackgroundColor(Color.parseColor(brand.background_color))

                    (activity as? MainActivity)?.view_mainColor?.setBackgroundColor(
                        Color.parseColor(brand.background_color)
                    )

                }
            }

            //Text Color
            if (brand.text_color != null && brand.text_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.text_color)) {
                    binding.txtupdate.setTextColor(Color.parseColor(brand.text_color))
                    // The safe calls cover binding fields that are nullable because those views
                    // are absent from some variants of the layout.
                    binding.showText?.setTextColor(Color.parseColor(brand.text_color))
                    binding.loginForLike?.setTextColor(Color.parseColor(brand.text_color))
                    binding.txtTapLike?.setTextColor(Color.parseColor(brand.text_color))
                    binding.btnlogin?.setTextColor(Color.parseColor(brand.text_color))

                    // The icon is tinted through a colour filter, as it has no text colour.
                    binding.likeIcon?.setColorFilter(Color.parseColor(brand.text_color))
                    binding.fireworkName.setTextColor(Color.parseColor(brand.text_color))
                }
            }


            //Button Color
            if (brand.button_color != null && brand.button_color.isNotEmpty()) {


                if (Application.validHexColorPattern.matches(brand.button_color)) {

                    // A tint keeps the button's own background shape, which setBackgroundColor
                    // would replace.
                    binding.customBtn.backgroundTintList = ColorStateList.valueOf(Color.parseColor(brand.button_color))
                    binding.showFeedback.backgroundTintList = ColorStateList.valueOf(Color.parseColor(brand.button_color))
                    binding.btnBack?.backgroundTintList = ColorStateList.valueOf(Color.parseColor(brand.button_color))
                    binding.btntooearly.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(brand.button_color))
                    binding.btntoolate.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(brand.button_color))
                }
            }

            //Button Text Color
            if (brand.button_text_color != null && brand.button_text_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.button_text_color)) {
                    binding.customBtn.setTextColor(Color.parseColor(brand.button_text_color))
                    binding.showFeedback.setTextColor(Color.parseColor(brand.button_text_color))
                    binding.btnBack?.setTextColor(Color.parseColor(brand.button_text_color))
                    binding.btntooearly.setTextColor(Color.parseColor(brand.button_text_color))
                    binding.btntoolate.setTextColor(Color.parseColor(brand.button_text_color))

                }
            }

            if (brand.heading_color != null && brand.heading_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.heading_color)) {
                }
            }

            if (brand.text_color != null && brand.text_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.text_color)) {
                    binding.tvSynVal.setTextColor(Color.parseColor(brand.text_color))
                }
            }

            if (brand.background_color != null && brand.background_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.background_color)) {
                }
            }

        } else {
            val params = binding.top.layoutParams as ConstraintLayout.LayoutParams
        }
    }

    /**
     * Carries the same preconditions as layoutColorChange: show_Data non-null and Main_ViewModel
     * initialised.
     */
    private fun ColorChangeBtn(){
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent()) {
            val brand = Main_ViewModel.show_Data!!.brand

            //Button Color
            if (brand.button_color != null && brand.button_color.isNotEmpty()) {


                if (Application.validHexColorPattern.matches(brand.button_color)) {
                }
            }
        }else {
            val params = binding.top.layoutParams as ConstraintLayout.LayoutParams
        }
    }

}
