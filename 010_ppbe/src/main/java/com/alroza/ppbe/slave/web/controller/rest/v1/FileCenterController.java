/*
 * Lets clients download stored files by name and upload key and certificate files, with storage
 * left to the injected FileStorageService. A download name must pass isPlainFileName before the
 * service is asked for the file, and an upload must pass the extension check before storeFile
 * runs; either check failing ends the request with 400. An upload counts as successful only when
 * the name the service returns matches the cleaned original filename. The multi-file endpoint
 * checks every extension first, then reuses the single-file upload for each file in order.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.web.model.fileCenter.FileStorageService;
import com.alroza.utility.CleanPathUtil;
import com.alroza.utility.Logger;

import javax.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "rest/v1/file", produces = "application/json")
public class FileCenterController
{
	@Autowired
	private FileStorageService fileStorageService;

	/**
	 * The {fileName:.+} pattern keeps the whole name, dots included, in the path variable, so the
	 * text after the last dot is not cut off as a format suffix.
	 */
	@GetMapping("/download/{fileName:.+}")
	public ResponseEntity<Resource> downloadFile(@PathVariable String fileName, HttpServletRequest request)
	{
		if (!isPlainFileName(fileName))
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		Resource resource = fileStorageService.loadFileAsResource(fileName);

		String mimeType = null;
		// The MIME type is looked up by the file's absolute path through the servlet context; if
		// the resource cannot be resolved to a file, the IOException is logged and the type stays
		// null.
		try
		{
			mimeType = request.getServletContext().getMimeType(
					resource.getFile().getAbsolutePath());
		} catch (IOException e)
		{
			Logger.println(e);
		}
		// An unknown or unresolved type falls back to a generic binary type, so the response
		// always has a Content-Type.
		if (mimeType == null)
		{
			mimeType = "application/octet-stream";
		}
		return ResponseEntity.ok()
				.contentType(MediaType.parseMediaType(mimeType))
				.header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\""
						+ resource.getFilename() + "\"")
				.body(resource);
	}

	@PostMapping("/upload")
	public ResponseEntity<?> uploadFile(@RequestParam("file") MultipartFile file)
	{
		if (!checkFileType(file))
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		String fileName = fileStorageService.storeFile(file);
		// Any difference between the stored name and the cleaned original name gives 400, even
		// though storeFile has already run.
		if (fileName.equals(CleanPathUtil.cleanString(file.getOriginalFilename())))
		{
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}

	@PostMapping("/uploads")
	public ResponseEntity<?> uploadMultipleFiles(@RequestParam("files") MultipartFile[] files)
	{
		if (!checkFilesType(files))
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// Files are uploaded one by one; the first 400 stops the loop, and nothing here removes
		// the files stored before it. An empty array passes both loops and returns 200.
		for (MultipartFile file : files)
		{
			if (HttpStatus.BAD_REQUEST.equals(uploadFile(file).getStatusCode()))
			{
				return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
			}
		}
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Accepts a file only if its cleaned original name, lowercased, ends with one of the listed
	 * extensions; for example Server.PEM becomes server.pem and matches .pem, while cert.pem.txt
	 * matches none and returns false.
	 */
	private boolean checkFileType(MultipartFile file)
	{
		boolean result = false;
		String fileName = StringUtils.cleanPath(file.getOriginalFilename());
		String[] extension = { ".jks", ".key", ".cer", ".p12", ".pfx",
				".pem", ".crt", ".cert", ".der", ".pvk", ".csr", ".keystore", ".pksc12" };
		for (String ext : extension)
		{
			result = fileName.toLowerCase().endsWith(ext);
			if (result)
			{
				break;
			}
		}

		return result;
	}

	/**
	 * Accepts only a bare name with no directory part, since Paths.get(name).getFileName() must
	 * equal the input: report.zip passes, while a/report.zip yields report.zip and fails. The
	 * names . and .. are rejected up front, and a name the platform cannot parse as a path fails
	 * through InvalidPathException.
	 */
	private boolean isPlainFileName(String fileName)
	{
		if (fileName == null || ".".equals(fileName) || "..".equals(fileName))
		{
			return false;
		}
		try
		{
			Path name = Paths.get(fileName).getFileName();
			return name != null && name.toString().equals(fileName);
		} catch (InvalidPathException e)
		{
			return false;
		}
	}

	/**
	 * Returns false at the first file that fails checkFileType, and true otherwise, including for
	 * an empty array.
	 */
	private boolean checkFilesType(MultipartFile[] files)
	{
		boolean result = true;
		for (MultipartFile file : files)
		{
			if (!checkFileType(file))
			{
				result = false;
				break;
			}
		}

		return result;
	}

}
