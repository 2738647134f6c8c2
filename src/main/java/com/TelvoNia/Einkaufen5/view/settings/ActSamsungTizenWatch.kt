/*
 * Lets the user pick a nearby Bluetooth device in the system companion-device chooser and then
 * bond with it. A click on the scan button asks for BLUETOOTH_CONNECT. Once it is granted,
 * permissionLauncher starts an association. AssociationCallback then opens the chooser through
 * intentSenderLauncher, whose result hands the chosen device to bondDevice. The outcome of bonding
 * arrives later at bondStateReceiver, which is registered only between onStart and onStop, so
 * changes while the activity is stopped show nothing. Both launchers are registered as property
 * initializers, before the activity starts, as the Activity Result API requires.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.companion.AssociationInfo
import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.widget.Toast

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.ActivityNavigator

import app.binding.ActSamsungTizenWatchBinding

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Pairs a Samsung Tizen watch as a companion device.
 *
 */
class ActSamsungTizenWatch : BaseActivity() {
    /**
     * Set in onCreate; the binding getter throws a NullPointerException if it is read before that.
     */
    var _binding: ActSamsungTizenWatchBinding? = null
    val binding: ActSamsungTizenWatchBinding get() = _binding!!

    /*
    Created lazily.
     */
    private val companionManager by lazy {
        // The service is looked up on first use, when an association starts.
        getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager
    }

    // Permission launcher for the Bluetooth connect permission
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        // it is true when BLUETOOTH_CONNECT is granted, whether just now or earlier.
        if (it) {
            // Permission granted
            Toast.makeText(this, R.string.one_moment_please, Toast.LENGTH_SHORT).show()

            // A filter built with no criteria matches any Bluetooth device, so the chooser lists
            // every device it finds.
            val deviceFilter: BluetoothDeviceFilter = BluetoothDeviceFilter.Builder()
                .build()
            val pairingRequest: AssociationRequest = AssociationRequest.Builder()
                // Find only devices that match this request filter
                .addDeviceFilter(deviceFilter)
                .setSingleDevice(false)
                .build()

            // Results come back through AssociationCallback, which keeps a reference to this
            // activity so it can reach intentSenderLauncher.
            companionManager?.associate(
                pairingRequest,
                AssociationCallback(this),
                null
            )
        } else {
            // Permission not granted
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    // Create a callback to launch pairing window.
    class AssociationCallback(private val watch: ActSamsungTizenWatch) : CompanionDeviceManager.Callback() {
        /**
         * Launching the chooser's IntentSender through the activity's launcher sends the user's
         * pick back into that launcher's result callback.
         */
        override fun onDeviceFound(chooserLauncher: IntentSender) {
            watch.intentSenderLauncher.launch(IntentSenderRequest.Builder(chooserLauncher).build())
        }

        /**
         * The error text from the system is ignored; the user only sees a generic toast.
         */
        override fun onFailure(error: CharSequence?) {
            Toast.makeText(watch, "ERROR", Toast.LENGTH_SHORT).show()
        }
    }

    // Handles the result of the companion device chooser.
    private val intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            // From Android 14 the device is read from the AssociationInfo extra; older versions
            // read it directly from EXTRA_DEVICE.
            val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // The user's chosen companion device.
                val associatedDevice = res.data?.getParcelableExtra<AssociationInfo>(
                    CompanionDeviceManager.EXTRA_ASSOCIATION,
                    AssociationInfo::class.java
                )
                    ?.associatedDevice
                // A classic Bluetooth device is preferred; a BLE-only match falls back to the
                // device from its scan result, and otherwise device stays null.
                associatedDevice?.bluetoothDevice ?: associatedDevice?.bleDevice?.device
            } else {
                res.data?.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE)
            }

            // A cancelled chooser or a missing device skips bonding without any message.
            device?.let { bondDevice(it) }
        }
    }

    /*
    Sets up click listeners.
     */
    @SuppressLint("BatteryLife")
    private fun setupClickListeners() {
        binding.scanButton.setOnClickListener {
            // The runtime permission exists only from Android 12, so older versions start the
            // association directly; the companion device service exists only from Android 8.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                permissionLauncher.launch(BLUETOOTH_CONNECT)
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Toast.makeText(this, R.string.one_moment_please, Toast.LENGTH_SHORT).show()
                companionManager.associate(
                    AssociationRequest.Builder()
                        .addDeviceFilter(BluetoothDeviceFilter.Builder().build())
                        .setSingleDevice(false)
                        .build(),
                    AssociationCallback(this),
                    null
                )
            }
        }

        binding.supportButton.setOnClickListener {
            ErrorReporter(this).sendFeedbackEmail(errorCode = "cxsajW19")
        }

        // Battery Optimization off
        binding.batterySaverOffButton.setOnClickListener {
            val thisIntent = Intent()
            val packageName: String = packageName
            val pm = getSystemService(POWER_SERVICE) as PowerManager
            // If the app is already exempt, only a toast appears and no settings dialog opens.
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                Toast.makeText(this, "Already off", Toast.LENGTH_LONG).show()
            } else {
                thisIntent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // The package: URI tells the system dialog which app to exempt, here this one.
                thisIntent.data = "package:$packageName".toUri()
                startActivity(thisIntent)
            }
        }
    }

    // Pairing receiver
    private val bondStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    // A missing extra yields BluetoothDevice.ERROR. That value matches no branch,
                    // and neither does BOND_BONDING, so both pass without a toast.
                    val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                    when (state) {
                        BluetoothDevice.BOND_BONDED -> {
                            Toast.makeText(this@ActSamsungTizenWatch, android.R.string.ok, Toast.LENGTH_LONG).show()
                        }

                        // Any change to BOND_NONE shows the error toast.
                        BluetoothDevice.BOND_NONE -> {
                            Toast.makeText(this@ActSamsungTizenWatch, R.string.error, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    /*
    Pairing.
     */
    private fun bondDevice(device: BluetoothDevice) {
        // Needed since Android 12 to pair.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // If the permission is missing here, it is requested again and this call returns. A
            // grant then restarts the association from the beginning; it does not bond this
            // device.
            if (ContextCompat.checkSelfPermission(this, BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(BLUETOOTH_CONNECT)
                return
            }
        }
        try {
            // createBond returns false when bonding cannot start; true only means it started, and
            // the result arrives at bondStateReceiver.
            if (!device.createBond()) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
            }
        } catch (ex: SecurityException) {
            // A SecurityException is recorded to Crashlytics and shown to the user as the same
            // error toast.
            FirebaseCrashlytics.getInstance().recordException(ex)
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    /*
    Handle anims when coming back to previous activity.
     */
    override fun finish() {
        super.finish()
        // Runs after super.finish so the navigation pop animations replace the default exit
        // transition.
        ActivityNavigator.applyPopAnimationsToPendingTransition(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        // Inflated before setContentView and setupClickListeners, since both read binding.
        _binding = ActSamsungTizenWatchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so the receiver is registered exactly once while
        // the activity is started.
        registerReceiver(bondStateReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
    }

    override fun onStop() {
        // Unregistered before super.onStop, the reverse of the order used in onStart.
        unregisterReceiver(bondStateReceiver)
        super.onStop()
    }
}
