/*
 * Links a scanned barcode to a shopping item. The fragment arguments supply the barcode and a
 * document channel, and the item controller is built for that channel. Meanwhile a coroutine sends
 * the encrypted barcode to a lookup web service and offers the product names it returns: it fills
 * the text field directly, shows a snackbar when nothing is found, or opens a single-choice
 * dialog. Input stays disabled until that lookup ends. Saving stores the typed name as an item,
 * looks it up by name and registers the barcode with a BarcodeManager and on the item. It then
 * hands the name back to the previous screen through its saved state and pops back.
 */
package com.TelvoNia.Einkaufen5.view.allBarcodes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import app.barcodes.BarcodeManager
import app.binding.AddBarcodeBinding
import app.dialog3.DialogHelper
import callbacks.BarcodeListener
import callbacks.ItemListCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsLookUpBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.PayloadCrypto
import com.TelvoNia.Einkaufen5.util.PayloadDecoder
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import pickers.SingleChoiceDialogFactory

class FrgAddBarcode : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; helper and coroutine code checks it
     * before touching views.
     */
    private var _binding: AddBarcodeBinding? = null
    private lateinit var ctrItem: AllItemsController
    /**
     * Throws NullPointerException if read while _binding is null, that is, outside the view's
     * lifetime.
     */
    val binding: AddBarcodeBinding get() = _binding!!

    /**
     * Set in readArguments and used to build both the item controller and the BarcodeManager, so
     * readArguments has to run before either.
     */
    private lateinit var documentChannel: String
    private lateinit var barcode: String

    override fun onDestroyView() {
        super.onDestroyView()
        // Restarts the receiver dispatch that onResume stopped, before the binding is dropped.
        ctrItem.dispatchReceiverStart()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AddBarcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Receiver dispatch is stopped only while this fragment is resumed and restarted as soon
        // as it pauses.
        ctrItem.dispatchReceiverStart()
    }

    override fun onResume() {
        super.onResume()
        ctrItem.dispatchReceiverStop()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // readArguments must come first because the controller, the header and the lookup all read
        // documentChannel or barcode. setupView disables the input, and the lookup path enables it
        // again when it finishes.
        readArguments()
        setupView()
        initItemController()
        setupClickListeners()
        showBarcodeHeader()
        fetchProductName()
        AnalyticsTracker.getInstance()?.trackScreen("Add barcode")
    }

    /**
     * Reads out the arguments that were send with this fragment.
     */
    private fun readArguments() {
        this.arguments?.let {
            // Both keys must be present, since a missing one makes !! throw.
            this@FrgAddBarcode.documentChannel = it.getString("documentChannel")!!
            this@FrgAddBarcode.barcode = it.getString("barcode")!!
        }
    }

    private fun setupView() {
        showNewBarcodeTitle()
        setAddEnabled(false)
    }

    /**
     * Sets the new barcode title.
     */
    private fun showNewBarcodeTitle() {
        binding.tvTitle.setText(R.string.new_barcode)
    }

    /**
     * Sets up ctrItem. It is used to save an item.
     */
    private fun initItemController() {
        // The guard keeps an existing controller when the view is recreated but the fragment
        // instance survives, so the controller is built once per fragment.
        if (!this@FrgAddBarcode::ctrItem.isInitialized) {
            this@FrgAddBarcode.ctrItem = ItemControllerFactory.createControllerWithListener(
                EnumItemType.ITEM,
                this@FrgAddBarcode.documentChannel,
                requireContext(),
                object : ItemListCallback {
                    override fun updateItemList(
                        oldList: List<DsItem>,
                        newList: List<DsItem>,
                        result: DiffUtil.DiffResult,
                    ) {
                        // The diff result is not used here; the controller's list is simply
                        // replaced by newList.
                        this@FrgAddBarcode.ctrItem.items.clear()
                        this@FrgAddBarcode.ctrItem.items.addAll(newList)
                    }

                    override fun getItems(): List<DsItem> {
                        // Hands out element-wise clones, so callers can change the returned items
                        // without altering ctrItem.items.
                        val itemsClone = mutableListOf<DsItem>()

                        for (i in this@FrgAddBarcode.ctrItem.items.indices) {
                            itemsClone.add(this@FrgAddBarcode.ctrItem.items[i].clone())
                        }
                        return itemsClone
                    }
                },
            )

            if (this@FrgAddBarcode::ctrItem.isInitialized) {
                // Lists are initialized before the first refresh, which delivers the items through
                // the callbacks above.
                this@FrgAddBarcode.ctrItem.initializeLists()
                this@FrgAddBarcode.ctrItem.refreshItems()
            }
        }
    }

    /**
     * Adds click listeners to the save and cancel buttons.
     */
    private fun setupClickListeners() {
        // Save button
        binding.frameLayoutSave.setOnClickListener {
            val newText = binding.edt.text
            if (newText != null) {
                // Surrounding whitespace is dropped, so "  Milk " is saved as "Milk", and a blank
                // entry falls through to the toast below.
                val newTextStr = newText.toString().trim()

                if (newTextStr.isNotEmpty()) {
                    if (this@FrgAddBarcode.ctrItem.saveItem(newTextStr) == EnumReturnValue.ERROR) {
                        activity?.let { mainActivity ->
                            DialogHelper.showActionFailedDialog(mainActivity, "SkHpRcSN")
                        }
                    } else {
                        // The item is fetched by the same trimmed name right after saving, to get
                        // the object the barcode is attached to.
                        val curItem = this@FrgAddBarcode.ctrItem.findItemByName(newTextStr)
                        if (curItem != null) {

                            // add the new barcode
                            val barcodeMgr = BarcodeManager(
                                this@FrgAddBarcode.documentChannel,
                                requireContext(),
                            )

                            // initialize runs before addBarcode on each fresh manager.
                            barcodeMgr.initialize()

                            val barcodeRes = barcodeMgr.addBarcode(
                                this@FrgAddBarcode.barcode,
                                curItem,
                            )

                            // Any of these three results counts as failure and stops before the
                            // barcode is attached to the item.
                            if (barcodeRes === EnumReturnValue.ERROR || barcodeRes === EnumReturnValue.EMPTY_INPUT || barcodeRes === EnumReturnValue.EXISTS_ALREADY) {
                                activity?.let { mainActivity ->
                                    DialogHelper.showActionFailedDialog(mainActivity, "hvCz9dsE")
                                }
                            } else {
                                // add the barcode to item.
                                if (this@FrgAddBarcode.ctrItem.addBarcodeToItem(
                                        curItem,
                                        this@FrgAddBarcode.barcode,
                                    ) == EnumReturnValue.ERROR
                                ) {
                                    activity?.let { mainActivity ->
                                        DialogHelper.showActionFailedDialog(mainActivity, "SBFkMvON")
                                    }
                                } else {
                                    if (this@FrgAddBarcode.activity != null) {
                                        val navController = requireActivity().findNavController(
                                            R.id.act_main_container,
                                        )

                                        // The result goes to the screen below this one. It is a
                                        // Bundle holding the item name under "name", stored as
                                        // "add_barcode" in that entry's saved state so the screen
                                        // can read it after the pop.
                                        val curBackStackEntry = navController.previousBackStackEntry

                                        if (curBackStackEntry != null) {
                                            val storeAddBarcode = Bundle()
                                            storeAddBarcode.putString("name", newTextStr)

                                            curBackStackEntry.savedStateHandle["add_barcode"] =
                                                storeAddBarcode
                                        }

                                        // Pops even without a previous entry, in which case
                                        // nothing is handed back.
                                        navController.popBackStack()
                                    }
                                }
                            }
                        } else {
                            activity?.let { mainActivity ->
                                DialogHelper.showActionFailedDialog(mainActivity, "b2RzBvio")
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.enter_item_name), Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Cancel button.
        binding.frameLayoutCancel.setOnClickListener {
            // Navigates only while attached to an activity, because requireActivity throws
            // otherwise.
            if (this@FrgAddBarcode.activity != null) {
                val navController = requireActivity().findNavController(R.id.act_main_container)

                navController.popBackStack()
            }
        }
    }

    private fun showBarcodeHeader() {
        // Fills the format placeholder of the string resource with the barcode; the progress text
        // shows this while the lookup runs.
        val headerStr = String.format(
            getString(R.string.all_barcodes_get_result),
            this@FrgAddBarcode.barcode,
        )
        binding.tvProgress.setText(headerStr)
    }

    /**
     * Sends the encrypted barcode to the lookup service and fills in the product name it returns.
     */
    private fun fetchProductName() {
        val lookUpBarcode = DsLookUpBarcode(barcode)
        val lookUpJson: String
        try {
            // On any serialization failure the error is shown and logged, the progress views are
            // hidden and input is enabled, and no request is sent.
            lookUpJson = JsonMapper.mapper.writeValueAsString(lookUpBarcode)!!
        } catch (e: Exception) {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            showContent()
            return
        }

        // The request body is encrypted before sending. A null result ends the lookup without any
        // message and leaves the input enabled.
        val encryptedRequest = PayloadCrypto.encryptMessage(
            lookUpJson,
            // The server's key; the setting points the app at another server's key.
            System.getProperty("lister.server.publicKey") ?: "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCT7mTLHbZV0L7m3yXEN4Tq/2tZC28GoRbhEzkYwFUe5PJIykNX1BJmOUIcKx/gdlgaYQ/1vM9rW5X+48wxtiXFjvn8A1FVuo7J3q3vLkGguIKZfcB2X1tcJYfAukq18MjWwsb1eDvXGUlgvqayZUVR7wmDE1HM+4fsQqQHlrs9TwIDAQAB",
        ) ?: run {
            showContent()
            return
        }

        val webService = ListerApiClient.getRetrofit.create(ListerWebService::class.java)

        // The coroutine is tied to the view lifecycle, so destroying the view cancels it; that
        // cancellation is swallowed in the catch at the end.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = webService.lookUpBarcode(encryptedRequest)

                // The binding is captured once after the call, and a null value means the view is
                // gone, so nothing is shown. The result handling and the dialog callback below use
                // this captured reference.
                val currentBinding = _binding ?: return@launch

                // The lookup suspends, so the view may have stopped by the time it returns. The
                // coroutine then waits until the view is started again before touching the UI.
                if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    viewLifecycleOwner.lifecycle.withStarted { }
                }

                // Progress is hidden and input enabled before the response is checked, so the user
                // can type a name whatever the lookup returns.
                showContent()

                setAddEnabled(true)

                if (!response.isSuccessful) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                    return@launch
                }

                val body = response.body()
                if (body == null) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                    return@launch
                }

                val payload = try {
                    // Parse failures go to showError, which also replaces the progress text with
                    // the error string.
                    PayloadDecoder.parse(body.string())
                } catch (e: Exception) {
                    showError(e)
                    return@launch
                }

                if (payload == null) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                    return@launch
                }

                val decryptedJson = PayloadCrypto.decryptMessage(
                    payload,
                    System.getProperty("lister.client.privateKey") ?: "RSA_PRIVATE_KEY_PLACEHOLDER",
                )

                val barcodeResults: List<String> = try {
                    // The decrypted text must be a JSON array of strings. Jackson's IOException
                    // subtypes are reported here, while a null result makes !! throw and lands in
                    // the outer catch.
                    JsonMapper.mapper.readValue(
                        decryptedJson,
                        object : TypeReference<List<String>>() {},
                    )!!
                } catch (e: IOException) {
                    showError(e)
                    return@launch
                }

                // With zero names a snackbar appears, and with one name, such as ["Milk 1L"], the
                // field is filled directly. With two or more names the user picks one in a dialog,
                // and the choice fills the field.
                if (barcodeResults.isEmpty()) {
                    // Ends without a message if the fragment has lost its context.
                    val noProductStr = this@FrgAddBarcode.context?.getString(R.string.no_product_found) ?: return@launch

                    SnackbarHelper.showLongSnackbar(noProductStr, currentBinding.snackbar)
                } else if (barcodeResults.size == 1) {
                    currentBinding.edt.setText(
                        barcodeResults[0],
                    )
                } else {
                    // A single choice dialog.
                    val singleChoiceDialog = SingleChoiceDialogFactory.create(
                        barcodeResults.toTypedArray<CharSequence>(),
                        object : BarcodeListener {
                            override fun onBarcodeSelected(selectedBarcodeName: String) {
                                currentBinding.edt.setText(
                                    selectedBarcodeName,
                                )
                            }
                        },
                    )

                    // Skips the dialog when the fragment is detached or the activity is finishing.
                    if (this@FrgAddBarcode.activity != null && !requireActivity().isFinishing) {
                        singleChoiceDialog.show(
                            childFragmentManager,
                            SingleChoiceDialogFactory::class.java.simpleName,
                        )
                    }
                }
            } catch (t: Throwable) {
                // Coroutine cancellation on the JVM uses
                // java.util.concurrent.CancellationException, so lifecycle cancellation ends
                // quietly instead of being reported.
                if (t is CancellationException) {
                    return@launch
                }
                // Any other failure, including network errors from the call itself, re-enables
                // input and is reported.
                setAddEnabled(true)
                showError(t)
            }
        }
    }

    /**
     * Hides the progress views and enables the input.
     */
    private fun showContent() {
        // Each view access is guarded, so a call after the view is destroyed leaves the views
        // alone.
        if (_binding != null) {
            binding.progressBar.visibility = View.GONE
        }
        if (_binding != null) {
            binding.tvProgress.visibility = View.GONE
        }
        setAddEnabled(true)
    }

    private fun setAddEnabled(isEnabled: Boolean) {
        // Does nothing when the view is gone.
        if (_binding != null) {
            binding.edt.isEnabled = isEnabled
        }
    }


    private fun showError(e: Throwable) {
        // The toast and progress changes happen only while the fragment is added and has a view.
        // The exception is recorded in Crashlytics and printed in every case.
        if (this@FrgAddBarcode.isAdded && this@FrgAddBarcode._binding != null) {
            if (this@FrgAddBarcode.context != null) {
                Toast.makeText(
                    this@FrgAddBarcode.context,
                    R.string.error,
                    Toast.LENGTH_LONG,
                ).show()
            }

            binding.progressBar.visibility = View.GONE
            binding.tvProgress.setText(context?.getString(R.string.error) ?: "")
        }
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
    }
}
