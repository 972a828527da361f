// Stand-in for RxFFmpeg (io.microshow.rxffmpeg), whose FFmpeg engine is a native host that is not rebuilt:
// a command "ffmpeg [-y] -i <input> ... <output>" writes the input to the output unchanged (no re-encoding),
// reporting progress as it copies, off the main thread, with results on the main thread.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            List<String> args = Arrays.asList(command);
            int in = args.indexOf("-i");
            if (in < 0 || in + 1 >= args.size() || args.size() < in + 3) {
                throw new IllegalArgumentException("no input or output in " + args);
            }
            File input = new File(args.get(in + 1));
            File output = new File(args.get(args.size() - 1));
            if (output.exists() && !args.contains("-y")) {
                throw new IOException(output + " exists");
            }
            File dir = output.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long start = System.currentTimeMillis();
            long total = Math.max(1, input.length());
            long done = 0;
            int reported = -1;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream is = new FileInputStream(input); OutputStream os = new FileOutputStream(output)) {
                int n;
                while ((n = is.read(buffer)) > 0 && !emitter.isCancelled()) {
                    os.write(buffer, 0, n);
                    done += n;
                    int progress = (int) (done * 100 / total);
                    if (progress != reported) {
                        reported = progress;
                        emitter.onNext(new RxFFmpegProgress(progress, System.currentTimeMillis() - start));
                    }
                }
            }
            emitter.onComplete();
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
