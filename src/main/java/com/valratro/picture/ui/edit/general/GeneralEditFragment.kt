/*
 * Lets the user pick images and send them to splicing, cropping, GIF making or cut-out. Each
 * button stores its mode in currentState before showing the shared picker, and onImagesPicked
 * reads that state to route the pick. Splice and GIF results arrive through the ViewModel's
 * LiveData and are loaded into sourceImage, while crop starts UCrop and its result returns through
 * onActivityResult. Setting currentState before the picker is shown is therefore required.
 */
package com.valratro.picture.ui.edit.general

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.extension.createEmptyImage
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.general_edit_fragment.*
import lv.chi.photopicker.PhotoPickerFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * currentState starts at -1, which matches no mode, so a pick that arrives before any button sets
 * it does nothing.
 */
class GeneralEditFragment : BaseFragment(), PhotoPickerFragment.Callback {

    /** ViewModel */
    private val model: GeneralEditViewModel by viewModel()

    /** 当前状态 */
    @EditState
    private var currentState = -1

    /**
     * 图片选择器
     */
    private val picturePicker by lazy {
        // One picker, built lazily and reused by all four buttons, allowing multiple selection up
        // to five images.
        PhotoPickerFragment.newInstance(
            multiple = true,
            maxSelection = 5,
            theme = R.style.MyPhotoPicker
        )
    }

    override fun getLayout() = R.layout.general_edit_fragment

    /**
     * Splice, crop and GIF run checkFreeTimes and then checkReadAndWrite, while cut-out runs only
     * checkReadAndWrite.
     */
    override fun initialView() {
        spliceButton.setOnClickListener {
            checkFreeTimes {
                checkReadAndWrite {
                    currentState = SPLICE
                    picturePicker.show(childFragmentManager, tag)
                }
            }
        }
        cropButton.setOnClickListener {
            checkFreeTimes {
                checkReadAndWrite {
                    currentState = CROP
                    picturePicker.show(childFragmentManager, tag)
                }
            }
        }
        gifButton.setOnClickListener {
            checkFreeTimes {
                checkReadAndWrite {
                    currentState = GIF
                    picturePicker.show(childFragmentManager, tag)
                }
            }
        }
        cutOutButton.setOnClickListener {
            checkReadAndWrite {
                currentState = CUT_OUT
                picturePicker.show(childFragmentManager, tag)
            }
        }
        closeButton.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * The picker calls back here, and the mode stored by the last button press decides what is
     * done with the Uris.
     */
    override fun onImagesPicked(photos: ArrayList<Uri>) {
        when (currentState) {
            // The picked Uris go to the model as they are: a content Uri's path is no file path.
            SPLICE -> model.obtainLongBitmap(photos)
            // Only the first Uri is cropped, even when five were picked. The output goes to a new
            // file from createEmptyImage, and passing this fragment routes UCrop's result to
            // onActivityResult.
            CROP -> {
                checkReadAndWrite {
                    UCrop.of(photos.first(), Uri.fromFile(createEmptyImage()))
                        .start(requireContext(), this)
                }
            }
            // Unlike crop, GIF passes every picked Uri.
            GIF -> model.obtainGIF(photos)
            CUT_OUT -> activity
        }
    }

    /**
     * Spliced and GIF results each replace whatever sourceImage currently shows. A true loading
     * value shows the bar, and false hides it.
     */
    override fun initialSubscribe() {
        model.run {
            gifPath.observe(viewLifecycleOwner) {
                Glide.with(this@GeneralEditFragment)
                    .load(it)
                    .into(sourceImage)
                toast("GIF图已保存至相册")
            }
            loadingLiveData.observe(viewLifecycleOwner) {
                if (it) loadingBar.show()
                else loadingBar.hide()
            }
            messageLiveData.observe(viewLifecycleOwner) { toast(it) }
            longPicture.observe(viewLifecycleOwner) {
                Glide.with(this@GeneralEditFragment)
                    .load(it)
                    .into(sourceImage)
            }
        }
    }

    /**
     * A successful crop needs RESULT_OK, UCrop.REQUEST_CROP and non-null data. Only then is the
     * output Uri shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && null != data -> {
                val resultUri = UCrop.getOutput(data)
                sourceImage.setImageURI(resultUri)
                toast("编辑图片已保存至相册")
            }
            // This branch ignores requestCode, so any result with UCrop.RESULT_ERROR and data
            // shows the failure toast.
            resultCode == UCrop.RESULT_ERROR && null != data -> {
                toast("裁剪失败...")
            }
        }
    }
}
