/*
 * Glide model loader that turns a Firebase Storage reference into an InputStream. buildLoadData
 * pairs a cache key built from the reference's path with a fetcher that downloads the stream. The
 * fetcher blocks until the download task yields a stream and hands it to Glide's callback. It
 * keeps the task so cancel can stop it and keeps the stream so cleanup can close it. The nested
 * factory is what gets registered with Glide; it creates a new loader on each build.
 */
package best.of.youtube.data.loader.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StreamDownloadTask;

import libs.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class StorageModelLoader implements ModelLoader<StorageReference, InputStream> {
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(StorageReference model, int width, int height, Options options) {
        // The requested width, height and options are ignored, so every size of the same reference
        // shares one key and one fetch.
        return new ModelLoader.LoadData<>(new StorageReferenceKey(model), new StorageStreamFetcher(model));
    }

    @Override
    public boolean handles(StorageReference model) {
        // Accepts every StorageReference; there is no per-reference check.
        return true;
    }

    private class StorageStreamFetcher implements DataFetcher<InputStream> {
        private StorageReference reference;
        private InputStream stream;
        private StreamDownloadTask task;

        private StorageStreamFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void cleanup() {
            // The fetcher owns the stream it handed to Glide and closes it here. If closing fails,
            // the field keeps the stream and the error is only logged.
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                } catch (IOException e) {
                    Logger.getInstance().warnWithThrowable("StorageReferenceLoader", "Could not close stream", e);
                }
            }
        }

        @Override
        public void loadData(Priority dispatcher, DataFetcher.DataCallback<? super InputStream> callback) {
            // The task is stored before the blocking wait so a cancel call from another thread can
            // reach it.
            task = reference.getStream();
            try {
                // Blocks until the download stream is available
                StreamDownloadTask.TaskSnapshot snapshot = Tasks.await(task);

                stream = snapshot.getStream();
                callback.onDataReady(stream);
            } catch (Exception e) {
                Logger.getInstance().logError("StorageReferenceLoader", e);
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cancel() {
            // Does nothing if loadData has not started yet or the task has already finished.
            if (task != null && task.isInProgress()) {
                task.cancel();
            }
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    private class StorageReferenceKey implements Key {

        private StorageReference reference;

        private StorageReferenceKey(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // CHARSET is Glide's Key charset. Only the path feeds the disk cache digest, so two
            // references with the same path share one cached file.
            messageDigest.update(reference.getPath().getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object obj) {
            boolean require = false;
            if (obj instanceof StorageReferenceKey) {
                StorageReferenceKey key = (StorageReferenceKey) obj;
                // Equality delegates to StorageReference.equals, while hashCode and the disk key
                // use only the path.
                require = reference.equals(key.reference);
            }
            return require;
        }

        @Override
        public int hashCode() {
            return reference.getPath().hashCode();
        }

        @Override
        public String toString() {
            return reference.getPath();
        }
    }

    public static class StorageModelLoaderFactory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            return new StorageModelLoader();
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }
}
