package com.garvabex.secretsoundrecorderhd

import android.app.Service
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import androidx.documentfile.provider.DocumentFile
import com.garvabex.secretsoundrecorderhd.activities.MainActivity
import unnamed.AlarmScheduler
import unnamed.AppUtils
import unnamed.RecordingStore
import unnamed.UploaderHolder
import java.io.File
import java.io.RandomAccessFile
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records 16-bit PCM WAV, 44100 Hz stereo, into the folder of key_current_storage_dir (a file
 * path or a document tree URI), or the app's own folder while none is chosen. MainActivity binds
 * it; a schedule starts it with the extras "schedule_id" and "schedule_duration" (minutes).
 */
class KeyDetectService : Service() {

    companion object {
        val actionTypeKey = "action_type"
        val dropboxActionKey = "com.garvabex.secretsoundrecorderhd.DROPBOX_STATUS"
        val driveActionKey = "com.garvabex.secretsoundrecorderhd.DRIVE_STATUS"
        val uploadStartAction = "upload_start"
        val uploadCompleteAction = "upload_complete"
        val uploadErrorAction = "upload_error"

        const val SAMPLE_RATE = 44100
        const val CHANNELS = 2
    }

    inner class LocalBinder : Binder() {
        val service: KeyDetectService
            get() = this@KeyDetectService
    }

    private val binder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var audioRecord: AudioRecord? = null
    private var reader: Thread? = null
    private var output: FileChannel? = null
    private var name = ""
    private var location = ""
    private var dataBytes = 0L
    private var startedAt = 0L
    private var scheduleId: Int? = null

    val isRecording: Boolean
        get() = audioRecord != null

    val elapsedMillis: Long
        get() = if (isRecording) SystemClock.elapsedRealtime() - startedAt else 0L

    override fun onBind(intent: Intent): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.hasExtra("schedule_id")) {
            val id = intent.getIntExtra("schedule_id", 0)
            if (startRecording()) {
                scheduleId = id
                handler.postDelayed({ stopRecording() }, intent.getIntExtra("schedule_duration", 0) * 60000L)
            } else {
                AlarmScheduler.onScheduleFinished(this, id, false)
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Started as well as bound, so the recording goes on when the activity unbinds.
     */
    fun startRecordingFromKey() {
        if (startRecording()) startService(Intent(this, KeyDetectService::class.java))
    }

    fun stopRecording() {
        val record = audioRecord ?: return
        audioRecord = null
        handler.removeCallbacksAndMessages(null)
        record.stop()
        reader!!.join()
        record.release()
        output!!.run {
            position(0)
            write(wavHeader(dataBytes))
            close()
        }
        RecordingStore(this).addEntry(name, location, dataBytes * 1000 / (SAMPLE_RATE * CHANNELS * 2))
        RecordingStore.notifyRecordingStopped()
        scheduleId?.let { AlarmScheduler.onScheduleFinished(this, it, true) }
        scheduleId = null
        stopSelf()
    }

    /**
     * Hands the activity that found the recording running on to the Drive uploader, which starts
     * its sign-in and recovery screens from it.
     */
    fun onDriveEvent(activity: MainActivity) {
        UploaderHolder.currentUploader?.attachActivity(activity)
    }

    private fun startRecording(): Boolean {
        if (isRecording) return false
        // Whole 4-byte frames, as AudioRecord takes them.
        val bufferSize = (AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT) + 3) / 4 * 4
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return false
        }
        val channel = openOutput() ?: return false.also { record.release() }
        channel.write(wavHeader(0))
        output = channel
        dataBytes = 0
        record.startRecording()
        startedAt = SystemClock.elapsedRealtime()
        audioRecord = record
        reader = Thread {
            val buffer = ByteArray(bufferSize)
            while (audioRecord === record) {
                val read = record.read(buffer, 0, buffer.size)
                if (read > 0) {
                    channel.write(ByteBuffer.wrap(buffer, 0, read))
                    dataBytes += read
                }
            }
        }.apply { start() }
        RecordingStore.notifyRecordingStarted()
        return true
    }

    /**
     * Creates the new file in the chosen folder, or null when the document tree refuses it.
     */
    private fun openOutput(): FileChannel? {
        name = "Recording_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".wav"
        val dir = AppUtils.getCurrentRootDirectory(this)
        if (AppUtils.isContentUri(dir)) {
            val document = DocumentFile.fromTreeUri(this, Uri.parse(dir))?.createFile("audio/x-wav", name)
                    ?: return null
            location = document.uri.toString()
            return ParcelFileDescriptor.AutoCloseOutputStream(
                    contentResolver.openFileDescriptor(document.uri, "rw")).channel
        }
        val file = File(dir, name)
        location = file.absolutePath
        return RandomAccessFile(file, "rw").channel
    }

    private fun wavHeader(dataSize: Long): ByteBuffer {
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt((36 + dataSize).toInt()).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(CHANNELS.toShort())
        header.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * CHANNELS * 2).putShort((CHANNELS * 2).toShort()).putShort(16)
        header.put("data".toByteArray()).putInt(dataSize.toInt())
        (header as Buffer).flip()
        return header
    }
}
