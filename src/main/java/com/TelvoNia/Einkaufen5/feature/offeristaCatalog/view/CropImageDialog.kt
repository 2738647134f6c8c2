/*
 * Shows a full-screen crop dialog over the bitmap held in an activity-scoped BitmapViewModel. When
 * OK is pressed, it writes the cropped result back to that same ViewModel. onCreateDialog inflates
 * the binding, builds the alert and fetches the ViewModel. onCreateView then loads the bitmap and
 * sets the crop options. Callers read the result from the ViewModel after the FinishedCallback
 * fires.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.BitmapViewModel
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.DialogCropImageBinding
import callbacks.FinishedCallback

class CropImageDialog : DialogFragment() {
    private var _binding: DialogCropImageBinding? = null
    private val binding get() = _binding!!
    private lateinit var vmBitmap: BitmapViewModel

    companion object {
        /**
         * Held in the companion, so every instance shares the listener from the latest newInstance
         * call; confirming before any call throws UninitializedPropertyAccessException.
         */
        private lateinit var lstnDialogCropImage: FinishedCallback

        fun newInstance(lstnDialogCropImage: FinishedCallback): CropImageDialog {
            val frag = CropImageDialog()

            this.lstnDialogCropImage = lstnDialogCropImage

            return frag
        }
    }

    private fun onCropConfirmed(
        @Suppress("UNUSED_PARAMETER") di: DialogInterface,
        @Suppress("UNUSED_PARAMETER") i: Int
    ) {
        // The crop is stored before onDismissed runs, so the callback already sees the new bitmap.
        vmBitmap.bitmap.value = binding.cropImageView.getCroppedImage()

        lstnDialogCropImage.onDismissed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogCropImageBinding.inflate(LayoutInflater.from(context))
        val alert = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )
        alert.setView(binding.root)

        alert.setPositiveButton(android.R.string.ok) { dialog, i ->
            onCropConfirmed(
                dialog,
                i
            )
        }

        // Activity scope makes this dialog and its caller share one BitmapViewModel.
        vmBitmap = ViewModelProvider(requireActivity()).get(BitmapViewModel::class.java)

        return alert.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog, and with it vmBitmap and binding, is built before onCreateView runs. A null
        // bitmap leaves the crop view empty.
        val bitmap = vmBitmap.bitmap.value
        bitmap?.let {
            binding.cropImageView.clearImage()
            binding.cropImageView.setImageBitmap(bitmap)

            // Center crop rectangle.
            val width = bitmap.width
            val height = bitmap.height
            val centerX = width / 2
            val centerY = height / 2
            // Starts with a 100 by 100 pixel square around the centre; an 800 by 600 bitmap gives
            // centre (400, 300) and rectangle (350, 250, 450, 350).
            val left = centerX - 50
            val top = centerY - 50
            val right = centerX + 50
            val bottom = centerY + 50

            binding.cropImageView.cropRect = Rect(left, top, right, bottom)


            // Sizes are given in dp and converted with the system density; at density 3, 10 dp is
            // 30 px and 150 dp is 450 px, truncated by toInt.
            binding.cropImageView.setImageCropOptions(
                CropImageOptions(
                    cropShape = CropImageView.CropShape.RECTANGLE,
                    guidelines = CropImageView.Guidelines.ON,
                    cornerShape = CropImageView.CropCornerShape.OVAL,
                    cropCornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        Resources.getSystem().displayMetrics
                    ),
                    minCropWindowWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        150f,
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                    minCropWindowHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        150f,
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                    outputCompressQuality = 80,
                )
            )
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding getter throws, so nothing may touch the views.
        _binding = null
    }


    override fun onStart() {
        super.onStart()
        this.dialog?.window?.apply {
            // The window exists only once the dialog is shown, so it is sized here to fill the
            // screen with the background dimmed to 0.85.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setDimAmount(0.85f)
        }
    }
}
