/*
 * Lets the user pick one image and edit it with brush, text, filter, eraser, sticker and emoji
 * tools, then save it through the view model. The editor object is built in onImagesPicked once an
 * image is loaded, and until then onClick turns every tool away with a toast. The bottom sheets
 * report back through the property, emoji and sticker callbacks, which write into the editor and
 * update currentModeText. showFilters slides the filter list in and out by rewriting constraints,
 * and the list's width doubles as its shown state, which checkBack reads before asking whether to
 * save unsaved edits.
 */
package com.valratro.picture.ui.edit.basis

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.valratro.picture.BR
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.extension.getDx
import com.valratro.picture.extension.hide
import com.valratro.picture.recycler.SpacesItemDecoration
import com.valratro.picture.recycler.deployAdapter
import com.valratro.picture.ui.edit.basis.dialog.EmojiBSFragment
import com.valratro.picture.ui.edit.basis.dialog.FilterItem
import com.valratro.picture.ui.edit.basis.dialog.PropertiesBSFragment
import com.valratro.picture.ui.edit.basis.dialog.StickerBSFragment
import com.valratro.picture.ui.edit.basis.dialog.TextEditorDialogFragment
import com.valratro.picture.ui.edit.basis.dialog.filterItems
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.TextStyleBuilder
import kotlinx.android.synthetic.main.basis_edit_fragment.*
import lv.chi.photopicker.PhotoPickerFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 基础编辑fragment
 */
class BasisEditFragment : BaseFragment(), PhotoPickerFragment.Callback, View.OnClickListener {

    /**
     * Its loading flag drives the progress dialog and its messages become toasts; it also performs
     * the actual save.
     */
    private val model: BasisEditViewModel by viewModel()
    private val pickerTag = "picture-picker"
    /**
     * onImagesPicked only ever uses the first picked Uri, whatever this picker returns.
     */
    private val picturePicker: PhotoPickerFragment by lazy {
        PhotoPickerFragment.newInstance(multiple = true, maxSelection = 1, theme = R.style.MyPhotoPicker)
    }
    /**
     * Assigned only in onImagesPicked, so reading it earlier throws; onClick and checkBack check
     * isInitialized before touching it.
     */
    private lateinit var photoEditor: PhotoEditor
    /**
     * Holds the position in filterItems of the last tapped filter, starting at 0, and is handed to
     * the view model on save.
     */
    private var currentFilterId = 0 //当前滤镜id
    /**
     * Cloned from the live layout on the first toggle, then edited and reapplied on every later
     * toggle, so it always carries the last applied placement.
     */
    private val constraintSet: ConstraintSet by lazy {
        ConstraintSet().apply { clone(constraintLayout) }
    }
    /**
     * The sheets are lazy and reused, so their listeners are attached once. Because creation
     * happens on first use, the listener properties declared further down are already set by then.
     */
    private val propertiesBSFragment: PropertiesBSFragment by lazy {
        PropertiesBSFragment().apply {
            setPropertiesChangeListener(onPropertiesChange)
        }
    }
    private val emojiBSFragment: EmojiBSFragment by lazy {
        EmojiBSFragment().apply {
            setEmojiListener(emojiCallback)
        }
    }
    private val stickerBSFragment: StickerBSFragment by lazy {
        StickerBSFragment().apply {
            setStickerListener(stickerCallback)
        }
    }

    //property change listener
    private val onPropertiesChange = object : PropertiesBSFragment.Properties {
        // Each property change is written straight into the editor, which exists because the brush
        // sheet can only be opened after onClick's check.
        override fun onColorChanged(colorCode: Int) {
            photoEditor.brushColor = colorCode
            currentModeText.text = "涂鸦"
        }

        override fun onOpacityChanged(opacity: Int) {
            photoEditor.setOpacity(opacity)
            currentModeText.text = "涂鸦"
        }

        override fun onBrushSizeChanged(brushSize: Int) {
            photoEditor.brushSize = brushSize.toFloat()
            currentModeText.text = "涂鸦"
        }
    }

    /**
     * Adds the chosen emoji to the editor and labels the mode.
     */
    private val emojiCallback = { emoji: String ->
        photoEditor.addEmoji(emoji)
        currentModeText.setText(R.string.emoji)
    }

    /**
     * Adds the chosen sticker bitmap to the editor as an image.
     */
    private val stickerCallback = { bitmap: Bitmap ->
        photoEditor.addImage(bitmap)
        currentModeText.setText(R.string.sticker)
    }

    override fun getLayout() = R.layout.basis_edit_fragment

    /**
     * Both the close button and the system back press go through checkBack, so leaving the screen
     * always passes the filter-list and unsaved-edit checks.
     */
    override fun initialView() {
        choseButton.setOnClickListener {
            picturePicker.show(childFragmentManager, pickerTag)
        }
        //设置各个操作按钮的点击事件
        arrayOf(
            brushText, textText, filtersText, eraserText, stickerText, emojiText, undoButton, redoButton, saveButton
        ).forEach { it.setOnClickListener(this) }
        closeButton.setOnClickListener { checkBack() }
        //处理返回事件
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { checkBack() }
        // Adds horizontal spacing of getDx(4) between filter items and no vertical spacing.
        filtersRecyclerView.addItemDecoration(SpacesItemDecoration(getDx(4), 0))
        //初始化滤镜列表
        filtersRecyclerView.deployAdapter<FilterItem>(R.layout.item_filter, BR.filterItem) {
            setDataList(filterItems)
            setLayoutManger(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
            // Storing the position keeps the saved filter id in step with the filter the editor is
            // showing.
            onItemClick { _, filterItem, position ->
                currentFilterId = position
                photoEditor.setFilterEffect(filterItem.filter)
            }
        }
    }

    /**
     * Observers are bound to the view lifecycle, so they stop when the view is destroyed.
     */
    override fun initialSubscribe() {
        model.apply {
            loadingLiveData.observe(viewLifecycleOwner, Observer {
                if (it) progressDialog.show() else progressDialog.hide()
            })
            messageLiveData.observe(viewLifecycleOwner, Observer { it.toast() })
        }
    }

    /**
     * An empty pick is ignored and the choose button stays visible. A non-empty pick hides the
     * button, loads the first Uri into the editor's source view and builds a new editor on that
     * view.
     */
    override fun onImagesPicked(photos: ArrayList<Uri>) {
        if (photos.isNotEmpty()) {
            choseButton.hide()
            Glide.with(this).load(photos.first()).into(photoEditView.source)
            photoEditor = PhotoEditor.Builder(requireContext(), photoEditView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build() // build photo editor sdk
        }
    }

    override fun onClick(v: View) {
        // Every tool below needs the editor, so nothing runs until an image has been picked.
        if(!::photoEditor.isInitialized){
            "请先选择图片".toast()
            return
        }
        when (v.id) {
            //画笔
            R.id.brushText -> {
                photoEditor.setBrushDrawingMode(true)
                currentModeText.text = "涂鸦"
                propertiesBSFragment.show(childFragmentManager, propertiesBSFragment.tag)
            }
            //文字
            R.id.textText -> {
                // The listener fires once the user confirms the text, and the text is added in the
                // chosen color.
                TextEditorDialogFragment.show(activity as AppCompatActivity)
                    .setOnTextEditorListener { text, colorCode ->
                        val styleBuilder = TextStyleBuilder()
                        styleBuilder.withTextColor(colorCode)
                        photoEditor.addText(text, styleBuilder)
                        currentModeText.text = "水印"
                    }
            }
            //滤镜
            R.id.filtersText -> {
                showFilters()
                currentModeText.text = "滤镜"
            }
            //橡皮擦
            R.id.eraserText -> {
                photoEditor.brushEraser()
                currentModeText.text = "擦除"
            }
            //贴图
            R.id.stickerText -> stickerBSFragment.show(childFragmentManager, stickerBSFragment.tag)
            //emoji
            R.id.emojiText -> emojiBSFragment.show(childFragmentManager, emojiBSFragment.tag)
            //撤销
            R.id.undoButton -> photoEditor.undo()
            //恢复
            R.id.redoButton -> photoEditor.redo()
            //保存
            R.id.saveButton -> checkFreeTimes { saveImage() }
        }
    }

    /**
     * 滤镜开关
     */
    private fun showFilters() {
        // A width above zero is taken to mean the filter list is shown. Hiding it pins its start
        // and its end to the parent's end, which moves it off screen to the right with width 0.
        if (filtersRecyclerView.width > 0) {//已展示，则隐藏
            // START is cleared first so the new connections replace the old anchor rather than
            // competing with it.
            constraintSet.clear(filtersRecyclerView.id, ConstraintSet.START)
            constraintSet.connect(filtersRecyclerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(filtersRecyclerView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else {//未展示，则显示
            constraintSet.clear(filtersRecyclerView.id, ConstraintSet.START)
            // Pinning start to the parent's start and end to the parent's end lets the list span
            // the parent, which gives it a width above zero.
            constraintSet.connect(filtersRecyclerView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(filtersRecyclerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        // ChangeBounds animates the size and position change over 350 ms, and the interpolator
        // makes the list pull back slightly, then overshoot before it settles.
        val transition = ChangeBounds().apply {
            duration = 350
            interpolator = AnticipateOvershootInterpolator(1.0f)
        }
        // This must run before applyTo so the transition records the old bounds and animates
        // towards the new ones.
        TransitionManager.beginDelayedTransition(constraintLayout, transition)//开启过渡动画
        constraintSet.applyTo(constraintLayout)//应用约束
    }

    /**
     * 点击返回按钮时的监听事件
     */
    private fun checkBack() {
        // The order matters: an open filter list is closed first, so a back press never reaches
        // the save prompt or leaves the screen while the list is showing.
        when {
            filtersRecyclerView.width > 0 -> showFilters()//滤镜列表已展示，则隐藏
            ::photoEditor.isInitialized && !photoEditor.isCacheEmpty -> {//征用了photoEditor且编辑内容未保存，则弹弹框询问
                AlertDialog.Builder(requireContext())
                    .setMessage("有未保存的编辑，需要保存吗？")
                    .setNegativeButton("取消") { _, _ -> findNavController().navigateUp() }
                    .setPositiveButton("保存") { _, _ -> saveImage() }
                    .show()
            }
            else -> findNavController().navigateUp()//进行正常退出操作
        }

    }

    /**
     * The save runs inside checkReadAndWrite and passes the current filter id along with the
     * editor. Both callers reach it only after the editor has been built.
     */
    private fun saveImage() = checkReadAndWrite { model.saveImage(photoEditor, currentFilterId) }
}
