package com.alroza.ppbe.core.firmware;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.firmware.model.DeviceFirmwareData;
import com.alroza.ppbe.firmware.example.NetworkCardExample;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A firmware upload to a network card on 127.0.0.1 (the stand-in): no SCP, so FTP; then the card is found again by discovery with its new firmware. */
class FirmwareUploaderTest {

    @Test
    void firmwareGoesUpByFtpAndTheCardComesBackWithIt(@TempDir Path dir) throws Exception {
        Path image = Files.writeString(dir.resolve("rmc-1.0.6.0.bin"), "firmware image");
        int noScp;
        try (ServerSocket free = new ServerSocket(0)) {
            noScp = free.getLocalPort();
        }
        CompletableFuture<String> result = new CompletableFuture<>();
        FirmwareListener listener = new FirmwareListener() {
            public void onUpdateSuccess(String ip, String currentFirmware) { result.complete("updated " + ip + " " + currentFirmware); }
            public void onUpdateFailure(String ip, String newFirmware, int errorCode) { result.complete("failed " + ip + " step " + errorCode); }
        };
        try (NetworkCardExample card = new NetworkCardExample(0, "admin", "secret", dir.resolve("card"), "1.0.6.0")) {
            DeviceFirmwareData device = new DeviceFirmwareData();
            device.setIp("127.0.0.1");
            device.setAccount("admin");
            device.setPassword("secret");
            device.setFtpPort(card.getPort());
            device.setScpPort(noScp);
            device.setNewFirmware("1.0.6.0");
            device.getFileNameList().add(image.toString());
            device.setMaxRetryCount(1);

            FirmwareUploader uploader = new FirmwareUploader(listener, null);
            assertTrue(uploader.startUpload(List.of(device)));
            assertEquals("updated 127.0.0.1 1.0.6.0", result.get(90, TimeUnit.SECONDS));
            assertEquals("firmware image", Files.readString(dir.resolve("card/rmc-1.0.6.0.bin")));
            uploader.shutdown();
        }
    }
}
