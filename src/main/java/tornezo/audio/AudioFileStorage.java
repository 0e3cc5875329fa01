package tornezo.audio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Server-side storage and transfer for local audio files.
 *
 * Stored files live in: <world>/tornezo_audio/
 * Client-side cache lives in: <gameDir>/tornezo_cache/
 */
public class AudioFileStorage {

    private static final Logger LOG = LogManager.getLogger("TorneZo");

    public static final String PREFIX = "tornezo_local:";
    public static final int CHUNK_SIZE = 24000;
    public static final long MAX_FILE_SIZE = 50L * 1024 * 1024;  // 50MB

    // ── SERVER-SIDE CHUNKED UPLOAD ───────────────────────────────────────────

    /** Pending upload sessions: fileId → session data */
    private static final Map<String, UploadSession> uploadSessions = new ConcurrentHashMap<>();

    public static class UploadSession {
        public final String fileId;
        public final String fileName;
        public final int totalChunks;
        public final byte[][] chunks;
        public int receivedCount = 0;

        public UploadSession(String fileId, String fileName, int totalChunks) {
            this.fileId = fileId;
            this.fileName = fileName;
            this.totalChunks = totalChunks;
            this.chunks = new byte[totalChunks][];
        }

        public synchronized boolean addChunk(int index, byte[] data) {
            if (index < 0 || index >= totalChunks || chunks[index] != null) return false;
            chunks[index] = data;
            receivedCount++;
            return receivedCount >= totalChunks;
        }

        public byte[] assemble() {
            int totalSize = 0;
            for (byte[] c : chunks) totalSize += c.length;
            byte[] result = new byte[totalSize];
            int offset = 0;
            for (byte[] c : chunks) {
                System.arraycopy(c, 0, result, offset, c.length);
                offset += c.length;
            }
            return result;
        }
    }

    /** Start a new chunked upload session. */
    public static void startUpload(String fileId, String fileName, int totalChunks) {
        uploadSessions.put(fileId, new UploadSession(fileId, fileName, totalChunks));
        LOG.info("[TorneZo] Upload started: {} ({} chunks)", fileName, totalChunks);
    }

    /** Receive one chunk. Returns true if the upload is now complete. */
    public static boolean receiveChunk(String fileId, String fileName, int chunkIndex, int totalChunks, byte[] data) {
        UploadSession session = uploadSessions.computeIfAbsent(fileId, k -> {
            LOG.info("[TorneZo] Upload started: {} ({} chunks)", fileName, totalChunks);
            return new UploadSession(fileId, fileName, totalChunks);
        });
        return session.addChunk(chunkIndex, data);
    }

    /** Cancel/clean up an upload. */
    public static void abortUpload(String fileId) {
        uploadSessions.remove(fileId);
    }

    /** Finalize a completed upload — writes to disk and returns the stored reference. */
    public static String finalizeUpload(String fileId, java.nio.file.Path worldDir) {
        UploadSession session = uploadSessions.remove(fileId);
        if (session == null) return null;
        try {
            java.nio.file.Path audioDir = worldDir.resolve("tornezo_audio");
            Files.createDirectories(audioDir);
            String storedName = sanitizeFileName(fileId) + "_" + sanitizeFileName(session.fileName);
            java.nio.file.Path target = audioDir.resolve(storedName);
            Files.write(target, session.assemble());
            LOG.info("[TorneZo] File saved: {} ({})", storedName, target);
            return PREFIX + storedName;
        } catch (IOException e) {
            LOG.error("[TorneZo] Failed to save uploaded file", e);
            return null;
        }
    }

    // ── SERVER-SIDE ──────────────────────────────────────────────────────────

    /** Reads a stored file from the world's tornezo_audio directory. */
    public static byte[] readServerFile(String storedName, java.nio.file.Path worldDir) {
        try {
            java.nio.file.Path audioDir = worldDir.resolve("tornezo_audio").normalize();
            java.nio.file.Path file = audioDir.resolve(storedName).normalize();
            // Only files inside the audio directory may be read
            if (!file.startsWith(audioDir)) return null;
            if (!Files.exists(file)) return null;
            return Files.readAllBytes(file);
        } catch (IOException e) {
            LOG.error("[TorneZo] Failed to read server file: {}", storedName, e);
            return null;
        }
    }

    // ── CLIENT-SIDE ──────────────────────────────────────────────────────────

    // Pending requests waiting for file data from server: storedName → callback
    private static final Map<String, java.util.function.Consumer<String>> pendingRequests = new ConcurrentHashMap<>();
    // Optional failure handlers for file requests (called when server has no such file)
    private static final Map<String, Runnable> requestFailures = new ConcurrentHashMap<>();

    public static String generateFileId() {
        return java.util.UUID.randomUUID().toString().substring(0, 8);
    }

    /** Reads a local file for upload from the client machine. */
    public static byte[] readLocalFile(File file) throws IOException {
        if (file.length() > MAX_FILE_SIZE)
            throw new IOException("File too large: " + file.length() + " bytes (max " + MAX_FILE_SIZE + ")");
        return Files.readAllBytes(file.toPath());
    }

    // ── Upload completion callbacks (client-side) ────────────────────────────
    private static final java.util.Map<String, java.util.function.BiConsumer<Boolean, String>> pendingUploads =
            new java.util.concurrent.ConcurrentHashMap<>();

    @OnlyIn(Dist.CLIENT)
    public static void awaitUpload(String fileId, java.util.function.BiConsumer<Boolean, String> cb) {
        pendingUploads.put(fileId, cb);
    }

    @OnlyIn(Dist.CLIENT)
    public static void onUploadResult(String fileId, boolean ok, String storedRef) {
        java.util.function.BiConsumer<Boolean, String> cb = pendingUploads.remove(fileId);
        if (cb != null) cb.accept(ok, storedRef);
    }

    /**
     * If the given URL is a tornezo_local: reference, resolve it to a local file path.
     * First checks client cache, then single-player world server dir.
     * Returns the resolved path string, or null if not yet available (multiplayer — needs download).
     */
    @OnlyIn(Dist.CLIENT)
    public static String resolveLocalUrl(String url) {
        if (!url.startsWith(PREFIX)) return url;

        String storedName = url.substring(PREFIX.length());

        // Check client cache first
        Path cacheDir = getClientCacheDir().toAbsolutePath().normalize();
        Path cached = cacheDir.resolve(storedName).normalize();
        if (cached.startsWith(cacheDir) && Files.exists(cached)) return cached.toAbsolutePath().toString();

        // Check single-player world server dir
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.getSingleplayerServer() != null) {
            Path audioDir = mc.getSingleplayerServer()
                    .getWorldPath(LevelResource.ROOT)
                    .resolve("tornezo_audio")
                    .toAbsolutePath()
                    .normalize();
            Path serverFile = audioDir.resolve(storedName).normalize();
            if (serverFile.startsWith(audioDir) && Files.exists(serverFile)) return serverFile.toAbsolutePath().toString();
        }

        return null; // Not available locally — needs async download
    }

    /**
     * Request a file from the server (multiplayer).
     * Callback receives the resolved local path once the file is cached; every request made before
     * it arrives is answered.
     */
    @OnlyIn(Dist.CLIENT)
    public static void requestFile(String storedName, java.util.function.Consumer<String> onReady) {
        pendingRequests.merge(storedName, onReady, java.util.function.Consumer::andThen);
    }

    /**
     * Request a file with a failure callback fired when the server has no stored file or it cannot
     * be cached.
     */
    @OnlyIn(Dist.CLIENT)
    public static void requestFile(String storedName, java.util.function.Consumer<String> onReady, Runnable onMissing) {
        pendingRequests.merge(storedName, onReady, java.util.function.Consumer::andThen);
        if (onMissing != null) requestFailures.merge(storedName, onMissing, (a, b) -> () -> { a.run(); b.run(); });
    }

    /** Called on client when server reports the file is missing — fires the failure handler. */
    @OnlyIn(Dist.CLIENT)
    public static void onFileMissing(String storedName) {
        LOG.warn("[TorneZo] Server has no stored audio file: {}", storedName);
        pendingRequests.remove(storedName);
        Runnable onMissing = requestFailures.remove(storedName);
        if (onMissing != null) onMissing.run();
    }

    /** Called on client when file data arrives from the server. */
    @OnlyIn(Dist.CLIENT)
    public static void onFileReceived(String storedName, byte[] data) {
        try {
            Path cacheDir = getClientCacheDir().toAbsolutePath().normalize();
            Path target = cacheDir.resolve(storedName).normalize();
            // Only files inside the cache directory may be written
            if (!target.startsWith(cacheDir) || target.equals(cacheDir)) {
                LOG.warn("[TorneZo] Refusing to cache file outside cache directory: {}", storedName);
                return;
            }
            Files.createDirectories(cacheDir);
            Files.write(target, data);
            LOG.info("[TorneZo] Cached file: {}", target);

            requestFailures.remove(storedName);
            java.util.function.Consumer<String> callback = pendingRequests.remove(storedName);
            if (callback != null) callback.accept(target.toAbsolutePath().toString());
        } catch (IOException e) {
            LOG.error("[TorneZo] Failed to cache file: {}", storedName, e);
            pendingRequests.remove(storedName);
            Runnable onMissing = requestFailures.remove(storedName);
            if (onMissing != null) onMissing.run();
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static Path getClientCacheDir() {
        return net.minecraft.client.Minecraft.getInstance().gameDirectory.toPath().resolve("tornezo_cache");
    }

    private static String sanitizeFileName(String name) {
        return name.replaceAll("[^a-zA-Z0-9._-]", "_");
    }
}
