/*
 * Lets the user pick one photo, erase parts of it over a checkerboard background, and save the
 * result. The picked image is loaded into drawView. The mode buttons switch drawView's action
 * between manual erase, automatic erase and zoom, and turn gestureView's pan and zoom on or off to
 * match. Saving passes a free-use check and a permission check, then hands drawView's current
 * bitmap to the view model. The view model's message and loading LiveData then drive the toasts
 * and the progress dialog.
 */
package com.valratro.picture.ui.edit.general.out

import android.net.Uri
import android.provider.MediaStore
import android.view.View

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.extension.hide
import kotlinx.android.synthetic.main.cut_out_fragment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

import lv.chi.photopicker.PhotoPickerFragment

import top.defaults.checkerboarddrawable.CheckerboardDrawable

class CutOutFragment : BaseFragment(), PhotoPickerFragment.Callback {

    private val model by viewModel<CutOutViewModel>()

    /**
     * Lazy, so the same picker instance is shown on every tap; maxSelection 1 is why
     * onImagesPicked only reads the first Uri.
     */
    private val picturePicker by lazy {
        PhotoPickerFragment.newInstance(multiple = true, maxSelection = 1, theme = R.style.MyPhotoPicker)
    }

    override fun initialView() {
        backgroundView.background = CheckerboardDrawable.create()

        drawView.isDrawingCacheEnabled = true
        drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        drawView.strokeWidth = 50

        drawView.setLoadingModal(loadingLayout)
        drawView.setButtons(undoButton, redoButton)

        // Starts in manual erase with gestureView's gestures off.
        defaultState()

        choseButton.setOnClickListener {
            picturePicker.show(childFragmentManager, "photoPicker")
        }

        manualButton.setOnClickListener {
            defaultState()
        }

        autoButton.setOnClickListener {
            stateHit.text = "自动抠图"
            drawView.action = DrawView.DrawViewAction.AUTO_CLEAR
            // Pan, zoom and double-tap stay off in both erase modes, and are only turned on by the
            // zoom button.
            gestureView.controller.settings.setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false)
        }

        zoomButton.setOnClickListener {
            stateHit.text = "缩放"
            drawView.action = DrawView.DrawViewAction.ZOOM
            gestureView.controller.settings.apply {
                setMaxZoom(4F)
                setDoubleTapZoom(-1f)
                setPanEnabled(true)
                setZoomEnabled(true)
                setDoubleTapEnabled(true)
                setOverscrollDistance(0F, 0F)
                setOverzoomFactor(2f)
            }
        }

        undoButton.setOnClickListener {
            drawView.undo()
        }

        redoButton.setOnClickListener {
            drawView.redo()
        }

        saveButton.setOnClickListener {
            checkFreeTimes {
                saveImage()
            }
        }

        closeButton.setOnClickListener { findNavController().navigateUp() }
    }

    override fun initialSubscribe() {
        model.messageLiveData.observe(viewLifecycleOwner, Observer {
            toast(it)
        })
        model.loadingLiveData.observe(viewLifecycleOwner, Observer {
            // True shows the dialog and false hides it; the view model posts false when a save
            // ends, which closes the dialog opened in saveImage.
            progressDialog.apply {
                if (it) show() else hide()
            }
        })
    }

    private fun defaultState() {
        stateHit.text = "手动抠图"
        drawView.action = DrawView.DrawViewAction.MANUAL_CLEAR
        gestureView.controller.settings.setPanEnabled(false)
            .setZoomEnabled(false)
            .setDoubleTapEnabled(false)
    }

    fun saveImage() {
        checkReadAndWrite {
            // The dialog is shown directly here rather than through loadingLiveData, and closes
            // when the view model posts false.
            progressDialog.show()
            model.saveImage(drawView.currentBitmap)
        }
    }

    override fun onImagesPicked(photos: ArrayList<Uri>) {
        // getBitmap decodes the whole image synchronously, and first() throws if the picker
        // returns an empty list.
        drawView.setBitmap(MediaStore.Images.Media.getBitmap(context?.contentResolver, photos.first()))
        // Once an image is loaded, the choose button is hidden.
        choseButton.hide()
    }

    override fun getLayout() = R.layout.cut_out_fragment
}
