/*
 * Records surface-rendered frames to an H.264 MP4 stored through MediaStore. startRecording
 * creates a Movies/ScreenCaps entry, opens it read-write, builds a muxer on that descriptor, then
 * configures and starts an AVC encoder whose input surface the caller draws into. While recording,
 * the caller calls drainEncoder(false) to move ready output into the muxer; stopRecording drains
 * to end of stream, then releases codec, surface, muxer and descriptor in that order and returns
 * the entry's URI.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoRecorder {

    public final ContentResolver contentResolver;
    public final int width, height, bitRate;

    public MediaCodec encoder;               // MediaCodec，负责 H.264 编码
    public Surface inputSurface;             // 编码器 input surface
    public MediaMuxer muxer;                 // MediaMuxer，负责写 MP4 容器
    /**
     * Stays -1 until the first INFO_OUTPUT_FORMAT_CHANGED adds the track and starts the muxer;
     * samples are written only once it is 0 or more.
     */
    public int trackIndex = -1;              // muxer.addTrack(...) 返回的 track index
    /**
     * Set only when startRecording gets past all its early returns; while false, drainEncoder
     * returns at once and stopRecording only returns outputUri.
     */
    public boolean recording = false;        // 录制状态标志

    public ParcelFileDescriptor fileDescriptor; // 系统提供的文件描述符
    public Uri outputUri;                       // 输出文件的 URI

    // 构造函数：接收系统和视频配置参数
    public VideoRecorder(ContentResolver contentResolver, int width, int height, int bitRate) {
        this.contentResolver = contentResolver;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
    }

    /**
     * Null before configureEncoder creates the surface and after stopRecording releases it.
     */
    public final Surface getInputSurface() {
        return inputSurface;
    }

    public final void configureEncoder() throws IOException {
        // 创建 MediaFormat
        MediaFormat format = MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_AVC,
            this.width,
            this.height
        );

        // 设置颜色格式为 COLOR_FormatSurface
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        );

        // 设置目标码率为 8 Mbps
        format.setInteger(MediaFormat.KEY_BIT_RATE, 8_000_000);

        // 设置目标帧率为 30 fps
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);

        // 设置 I 帧间隔为 1 秒（每秒插入一个关键帧）
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        // 尝试创建支持 MIME 类型的第一个可用编码器
        this.encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodec currentEncoder = this.encoder;
        if (currentEncoder != null) {
            currentEncoder.configure(format, (Surface) null, (MediaCrypto) null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }

        // 编码器准备好后，创建 input surface
        MediaCodec nonNullEncoder = this.encoder;
        // createInputSurface is called after configure and before start, the window in which
        // MediaCodec allows it.
        this.inputSurface = nonNullEncoder != null ? nonNullEncoder.createInputSurface() : null;

        // ★★★ 关键：如果创建失败，立即报错
        if (this.inputSurface == null) {
            Log.e("ScreenRecord", "【ERROR】inputSurface is NULL!");
            ErrorReporter.report("Failed to create input surface");
            // Returning here skips start(), leaving the codec configured but not started.
            return;
        }

        // 启动编码器（进入可接收 buffer 状态）
        MediaCodec helper = this.encoder;
        if (helper != null) {
            helper.start();
        }
    }

    /**
     * Moves every encoded buffer the codec has ready into the muxer. It stops when nothing arrives
     * within 10 ms (unless draining to end of stream), after the end-of-stream buffer, or on
     * IllegalStateException. It does nothing
     * while recording is false.
     */
    public final void drainEncoder(boolean endOfStream) {
        if (!recording) return; // 如果不在录制状态，直接返回

        // With surface input the end of stream is signalled to the codec rather than queued as a
        // buffer; the loop below then waits for the flagged output buffer.
        if (endOfStream) {
            MediaCodec currentEncoder = this.encoder;
            if (currentEncoder != null) {
                currentEncoder.signalEndOfInputStream();
            }
        }

        // 用于接收编码后的输出数据（帧）
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer outputBufferData;

        while (true) {
            MediaCodec currentEncoder = this.encoder;
            if (currentEncoder == null) break;

            try {
                // 尝试获取编码后的输出 buffer，超时 10ms
                int drainResult = currentEncoder.dequeueOutputBuffer(bufferInfo, 10_000L);

                // When draining to end of stream a timeout does not exit; the loop keeps polling
                // every 10 ms until a buffer carries BUFFER_FLAG_END_OF_STREAM or the codec
                // throws.
                if (drainResult == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // 当前没有输出帧，非结束流时退出
                    if (!endOfStream) break;
                } else if (drainResult == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // 第一次输出格式变化时，添加轨道到 muxer 并启动
                    if (trackIndex == -1) {
                        MediaFormat outputFormat = currentEncoder.getOutputFormat();
                        MediaMuxer currentMuxer = this.muxer;
                        // Without a muxer trackIndex stays -1, so later buffers are released
                        // unwritten.
                        this.trackIndex = currentMuxer != null ? currentMuxer.addTrack(outputFormat) : -1;
                        if (currentMuxer != null) {
                            currentMuxer.start();
                        }
                    }
                } else if (drainResult >= 0) {
                    // 正常输出一帧编码数据
                    outputBufferData = currentEncoder.getOutputBuffer(drainResult);
                    if (outputBufferData == null) continue;

                    // 写入到文件（通过 MediaMuxer）
                    if (bufferInfo.size > 0 && this.trackIndex >= 0) {
                        // Position and limit cut the buffer to its valid bytes; offset 16 with
                        // size 4096 gives position 16 and limit 4112.
                        outputBufferData.position(bufferInfo.offset);
                        outputBufferData.limit(bufferInfo.offset + bufferInfo.size);
                        MediaMuxer currentMuxer = this.muxer;
                        if (currentMuxer != null) {
                            currentMuxer.writeSampleData(this.trackIndex, outputBufferData, bufferInfo);
                        }
                    }

                    // 释放 buffer 回编码器复用
                    currentEncoder.releaseOutputBuffer(drainResult, false);

                    // 检查是否是结束帧
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            } catch (IllegalStateException e) {
                // 编码器状态异常时结束
                break;
            }
        }
    }

    /**
     * Each failure before the last step returns, or throws from the muxer or encoder, before
     * recording is set, so a failed start leaves drainEncoder and stopRecording inert.
     */
    public final void startRecording(String filename) throws IOException {
        Log.d("VideoRecorder", "【Step 13】startRecording 被调用，filename=" + filename);

        // 1. 准备 MediaStore 的内容值（插入元信息）
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);           // 显示名称
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");           // MIME 类型
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/ScreenCaps");  // 存储路径

        // A null URI means no entry was made; outputUri then keeps its earlier value.
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            Log.e("VideoRecorder", "【ERROR】MediaStore 插入失败，uri=null");
            ErrorReporter.report("Failed to create MediaStore entry");
            return;
        }
        this.outputUri = uri;
        Log.d("VideoRecorder", "【Step 14】MediaStore 条目创建成功，URI: " + uri);

        // 2. 打开文件描述符用于写入
        ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "rw");
        if (pfd == null) {
            Log.e("VideoRecorder", "【ERROR】openFileDescriptor 失败");
            ErrorReporter.report("Failed to open file descriptor");
            return;
        }
        this.fileDescriptor = pfd;

        // 3. 初始化 MediaMuxer（用于将编码器输出写入 MP4 文件）
        java.util.Objects.requireNonNull(fileDescriptor);
        // Reset so the new muxer gets its track when the encoder first reports its format.
        this.trackIndex = -1;
        this.muxer = new MediaMuxer(
            fileDescriptor.getFileDescriptor(),
            0  // MUXER_OUTPUT_MPEG_4
        );
        Log.d("VideoRecorder", "【Step 15】MediaMuxer 创建成功");

        // 4. 配置编码器（MediaCodec）
        configureEncoder();

        // 5. 启动录制
        recording = true;
        Log.d("VideoRecorder", "【Step 16】VideoRecorder 启动完成");
    }

    public final Uri stopRecording() {
        // A repeated call, or one after a failed start, skips all teardown and returns the last
        // URI set, possibly null.
        if (!recording) {
            Log.w("VideoRecorder", "【WARN】stopRecording 被重复调用");
            return outputUri;
        }
        Log.d("VideoRecorder", "【Step 17】stopRecording 开始执行");

        // 1. 发送结束流信号并排空编码缓冲区
        try {
            // Draining must run before recording is cleared, since drainEncoder returns
            // immediately when recording is false.
            drainEncoder(true);
        } catch (Exception e) {
            Log.e("VideoRecorder", "【ERROR】drainEncoder(EOS) 失败", e);
        }
        recording = false;

        // 2. 释放编码器资源
        try {
            MediaCodec currentEncoder = this.encoder;
            if (currentEncoder != null) {
                currentEncoder.stop();
                currentEncoder.release();
                Log.d("VideoRecorder", "MediaCodec 已停止并释放");
            }
        } catch (Exception e) {
            Log.e("VideoRecorder", "【ERROR】释放 MediaCodec 时出错", e);
        } finally {
            // The codec reference is dropped and the input surface released even when stop or
            // release threw.
            this.encoder = null;
            if (this.inputSurface != null) {
                this.inputSurface.release();
            }
            this.inputSurface = null;
        }

        // 3. 释放 Muxer
        try {
            MediaMuxer currentMuxer = this.muxer;
            if (currentMuxer != null) {
                // MediaMuxer.stop throws if the muxer never started, as when no output format
                // arrived; the catch logs it and the finally still clears the field.
                currentMuxer.stop();
                currentMuxer.release();
                Log.d("VideoRecorder", "MediaMuxer 已停止并释放");
            }
        } catch (Exception e) {
            Log.e("VideoRecorder", "【ERROR】停止或释放 MediaMuxer 失败", e);
        } finally {
            this.muxer = null;
        }

        // 4. 关闭文件描述符
        try {
            // The descriptor is closed only after the muxer has stopped, since the muxer writes
            // through it until then.
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
            fileDescriptor = null;
        } catch (Exception e) {
            Log.e("VideoRecorder", "【ERROR】关闭 ParcelFileDescriptor 失败", e);
        }

        // 5. 验证文件大小（调试用）
        try {
            long fileSize = (fileDescriptor != null) ? fileDescriptor.getStatSize() : -1;
            Log.d("VideoRecorder", "【DEBUG】最终文件大小: " + fileSize + " 字节");
            if (fileSize <= 0) {
                Log.w("VideoRecorder", "【WARN】录制文件为空！可能未捕获到任何帧。");
            }
        } catch (Exception e) {
            Log.e("VideoRecorder", "无法获取文件大小", e);
        }

        Log.d("VideoRecorder", "【Step 18】stopRecording 执行完成，outputUri = " + outputUri);
        return outputUri;
    }
}
