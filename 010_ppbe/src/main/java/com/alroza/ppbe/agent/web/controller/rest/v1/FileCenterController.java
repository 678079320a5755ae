package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.web.model.fileCenter.FileStorageService;
import com.alroza.utility.CleanPathUtil;
import com.alroza.utility.Logger;

import javax.servlet.http.HttpServletRequest;

import java.io.IOException;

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

/**
 * FileCenterController, responsible for providing the input and output of
 * TLS. It calls FileStorageService to process the actual task.
 * 
 */
@RestController
@RequestMapping(value = "rest/v1/file", produces = "application/json")
public class FileCenterController {
	
	@Autowired
	private FileStorageService fileStorageService;

	/**
	 * Download file.
	 * 
	 * @param fileName - String
	 * @param request - HttpServletRequest
	 * @return ResponseEntity<Resource> contain downloaded file.
	 */
	@GetMapping("/download/{fileName:.+}")
	public ResponseEntity<Resource> downloadFile(@PathVariable String fileName, HttpServletRequest request) {
        // The name is checked before the storage service is called. A rejected name answers 400
        // without loading anything.
        if (!this.isPlainFileName(fileName)) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST)
                    .body(null);
        }

        // Load file as Resource
        Resource resource = fileStorageService.loadFileAsResource(fileName);

        // Try to determine file's content type
        String contentType = null;
        try {
            // getFile() throws IOException when the resource is not backed by a file. The type
            // then stays null and the octet-stream fallback applies.
            contentType = request.getServletContext().getMimeType(resource.getFile().getAbsolutePath());
        } catch (IOException ex) {
            Logger.println(2, "Could not determine file type.");
        }

        // Fallback to the default content type if type could not be determined
        if(contentType == null) {
            contentType = "application/octet-stream";
        }

        return ResponseEntity.ok()
                .contentType(MediaType.parseMediaType(contentType))
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + resource.getFilename() + "\"")
                .body(resource);
    }

	/**
	 * Upload single file. In addition, It will check if the file is a support
	 * type( *.jks, *.key, *.cer, *.p12, *.pfx, *.pem, *.crt, *.cert, *.der,
	 * *.pvk, *.csr, *.keystore, *.pksc12). Then the file content will be stored,
	 * and the stored file name is compared with the original one.
	 * 
	 * @param file - MultipartFile
	 * @return ResponseEntity<?> the status of result.
	 */
	@PostMapping("/upload")
	public ResponseEntity<?> uploadFile(@RequestParam("file") MultipartFile file) {
		
		// The extension check runs before storing, so a file with an unlisted extension is never
		// passed to storeFile.
		if (!this.checkFileType(file)) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}

		String fileName = fileStorageService.storeFile(file);
		
		// storeFile returns the name it stored under. If that differs from the cleaned original
		// name, the answer is 400 even though storeFile has already run.
		if (fileName.equals(CleanPathUtil.cleanString(file.getOriginalFilename()))) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}

		return ResponseEntity.status(HttpStatus.BAD_REQUEST)
				.body(null);
	}

    @PostMapping("/uploads")
    public ResponseEntity<?> uploadMultipleFiles(@RequestParam("files") MultipartFile[] files) {
    	
    	// Every extension is checked before any file is stored, so one bad type rejects the whole
    	// batch. An empty array passes and answers 200.
    	if (!this.checkFilesType(files)) {
    		return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
    	
        // A storing failure stops the loop with 400. Files stored earlier in the same batch
        // remain.
        for (MultipartFile file : files) {
        	if (this.uploadFile(file).getStatusCode().value()
					== HttpStatus.BAD_REQUEST.value()) {
        		return ResponseEntity.status(HttpStatus.BAD_REQUEST)
    					.body(null);
        	}
        }
        
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }
    
    /*
     * Check if target is a support type( *.jks, *.key, *.cer, *.p12, *.pfx, *.pem,
     * *.crt, *.cert, *.der, *.pvk, *.csr, *.keystore, *.pksc12).
     */
    private boolean checkFileType(MultipartFile file) {
    	
    	String[] fileTypes = { ".jks", ".key", ".cer", ".p12", ".pfx", 
    			".pem", ".crt", ".cert", ".der", ".pvk", ".csr", ".keystore", ".pksc12" };
    	// cleanPath turns backslashes into slashes and resolves dot segments before the suffix
    	// test. The test ignores case, so CERT.PEM is accepted.
    	String fileName = StringUtils.cleanPath(file.getOriginalFilename());
    	
    	boolean result = false;
    	
		for (String fileType : fileTypes) {
			if (fileName.toLowerCase().endsWith(fileType)) {
				result = true;
				break;
			}
		}
		
		return result;
    }
    
    /*
     * Check that the name refers to a single file in the storage folder,
     * without any folder part.
     */
    private boolean isPlainFileName(String fileName) {
    	if (fileName == null) {
    		return false;
    	}
    	// cleanPath resolves inner .. segments first, so a/../b.pem becomes b.pem and passes.
    	// ../b.pem keeps its slash, and ..\b.pem becomes ../b.pem, so both are rejected.
    	String cleaned = StringUtils.cleanPath(fileName);
    	return !cleaned.isEmpty()
    			&& !cleaned.contains("/")
    			&& !cleaned.equals(".")
    			&& !cleaned.equals("..");
    }
    
    /*
     * Check if all targets are a support type (see checkFileType).
     */
    private boolean checkFilesType(MultipartFile[] files) {
    	
    	// Starts true, so an empty array passes.
    	boolean result = true;
		for (MultipartFile file : files) {
			if (!this.checkFileType(file)) {
				result = false;
				break;
			}	
		}
    	
    	return result;
    }
}
