package com.alroza.ppbe.agent.web.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alroza.ppbe.agent.web.controller.rest.v1.FileCenterController;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.ppbe.web.model.fileCenter.FileStorageService;

/** The agent's certificate file endpoints, served by Spring MVC over a real storage folder. */
class FileCenterControllerTest {

	@TempDir
	Path folder;

	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		FileStorageProperties properties = new FileStorageProperties();
		properties.setUploadDir(folder.resolve("upload").toString());
		properties.setCertDir(folder.resolve("cert").toString());
		properties.setExtcmdDir(folder.resolve("extcmd").toString());
		properties.setTempDir(folder.resolve("temp").toString());
		FileCenterController controller = new FileCenterController();
		ReflectionTestUtils.setField(controller, "fileStorageService", new FileStorageService(properties));
		mvc = MockMvcBuilders.standaloneSetup(controller).build();
	}

	@Test
	void anUploadedCertificateIsStoredAndCanBeDownloadedAgain() throws Exception {
		byte[] content = "certificate".getBytes(StandardCharsets.US_ASCII);
		mvc.perform(multipart("/rest/v1/file/upload").file(new MockMultipartFile("file", "server.PEM", null, content)))
				.andExpect(status().isOk());
		assertArrayEquals(content, Files.readAllBytes(folder.resolve("upload").resolve("server.PEM")));
		mvc.perform(get("/rest/v1/file/download/server.PEM")).andExpect(status().isOk());
	}

	@Test
	void aBatchWithOneUnsupportedTypeIsRefusedBeforeAnythingIsStored() throws Exception {
		mvc.perform(multipart("/rest/v1/file/uploads")
				.file(new MockMultipartFile("files", "server.pem", null, new byte[] { 1 }))
				.file(new MockMultipartFile("files", "notes.txt", null, new byte[] { 2 })))
				.andExpect(status().isBadRequest());
		assertFalse(Files.exists(folder.resolve("upload").resolve("server.pem")));
	}

	@Test
	void aDownloadNameReachingOutOfTheStorageFolderIsRefused() throws Exception {
		mvc.perform(get("/rest/v1/file/download/..\\server.pem")).andExpect(status().isBadRequest());
	}
}
