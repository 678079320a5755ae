/*
 * Creates the configured directories at startup, writes uploaded multipart files to disk, and
 * serves stored files as Spring `Resource` objects. Uploads go under the upload directory or to a
 * path the caller gives. Loading first resolves and normalizes the path, and rejects any result
 * outside the base directory.
 */
package com.alroza.ppbe.web.model.fileCenter;

import com.alroza.utility.CleanPathUtil;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Component
public class FileStorageService {

    /**
     * The absolute, normalized upload directory; `storeFile(MultipartFile)` and the instance
     * `loadFileAsResource` resolve names against it.
     */
    private final Path fileStorageLocation;

    @Autowired
    public FileStorageService(FileStorageProperties fileStorageProperties) {
        try {
            Files.createDirectories(Paths.get(fileStorageProperties.getCertDir())
                            .toAbsolutePath().normalize());
        } catch (Exception ex) {
            throw new FileStorageException("Could not create the directory where the uploaded files will be stored.", ex);
        }        
        
        
        this.fileStorageLocation = Paths.get(fileStorageProperties.getUploadDir())
                .toAbsolutePath().normalize();
        try {
            Files.createDirectories(this.fileStorageLocation);
        } catch (Exception ex) {
            throw new FileStorageException("Could not create the directory where the uploaded files will be stored.", ex);
        }
        
        
        try {
            Files.createDirectories(Paths.get(fileStorageProperties.getExtcmdDir())
                            .toAbsolutePath().normalize());
        } catch (Exception ex) {
            throw new FileStorageException("Could not create the directory where the extcmd files will be stored.", ex);
        }        
        
        
        
        try {
            Files.createDirectories(Paths.get(fileStorageProperties.getTempDir())
                            .toAbsolutePath().normalize());
        } catch (Exception ex) {
            throw new FileStorageException("Could not create the directory where the temp files will be stored.", ex);
        }                
        
    }

    /**
     * The stored name is the cleaned original name, not a generated one. Two uploads with the same
     * name overwrite each other because of `REPLACE_EXISTING`.
     */
    public String storeFile(MultipartFile file) {
        // Normalize file name
        String fileName = CleanPathUtil.cleanString(StringUtils.cleanPath(file.getOriginalFilename()));

        
        InputStream is = null;
        IdleResourceUtil idleUtil = new IdleResourceUtil();
        
        try {
            // Check if the file's name contains invalid characters
            if(fileName.contains("..")) {
                throw new FileStorageException("Sorry! Filename contains invalid path sequence " + fileName);
            }

            // Copy file to the target location (Replacing existing file with the same name)
            is = file.getInputStream();
            Files.copy(is, this.fileStorageLocation.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);

            return fileName;
        } catch (IOException ex) {
            throw new FileStorageException("Could not store file " + fileName + ". Please try again!", ex);
        }
        finally {
            // Runs on every exit, including the `..` rejection, where `is` is still `null`.
            idleUtil.cleanUp(is);
        }

        
    }

    /**
     * Writes the upload to `targetFilePath` itself, not to a file named after the upload. The
     * cleaned original name is only logged, checked for `..` and returned.
     */
    public String storeFile(String targetFilePath, MultipartFile file) {
        // Normalize file name
        String fileName = CleanPathUtil.cleanString(StringUtils.cleanPath(file.getOriginalFilename()));
        Logger.println("store file: " + fileName + " to " + targetFilePath);
        
        InputStream is = null;
        IdleResourceUtil idleUtil = new IdleResourceUtil();        

        try {
            // Check if the file's name contains invalid characters
            if(fileName.contains("..")) {
                throw new FileStorageException("Sorry! Filename contains invalid path sequence " + fileName);
            }

            Path fileStorageLocation = Paths.get(targetFilePath)
                    .toAbsolutePath().normalize();

            // Copy file to the target location (Replacing existing file with the same name)
            is = file.getInputStream();            
            // The directory containing `targetFilePath` must already exist, since `Files.copy`
            // creates only the file; otherwise the `IOException` becomes a `FileStorageException`.
            Files.copy(is, fileStorageLocation, StandardCopyOption.REPLACE_EXISTING);

            return fileName;
        } catch (IOException ex) {
            throw new FileStorageException("Could not store file " + fileName + ". Please try again!", ex);
        }
        finally {
            idleUtil.cleanUp(is);
        }        
    }    
    
    /**
     * Trace with root `/data/up`: `a.txt` resolves to `/data/up/a.txt` and is served, while `../x`
     * normalizes to `/data/x` and fails the prefix check. `startsWith` compares whole path
     * elements, so `/data/up2` does not count as being under `/data/up`.
     */
    public Resource loadFileAsResource(String fileName) {
        try {
            Path filePath = this.fileStorageLocation.resolve(fileName).normalize();
            if (!filePath.startsWith(this.fileStorageLocation)) {
                throw new FileNotFoundException("File not found " + fileName);
            }
            Resource resource = new UrlResource(filePath.toUri());
            
            // A path that passes the prefix check but has no file behind it still ends in the same
            // not-found exception.
            if (resource.exists()) {
                return resource;
            } else {
                throw new FileNotFoundException("File not found " + fileName);
            }
        } catch (MalformedURLException ex) {
            throw new FileNotFoundException("File not found " + fileName, ex);
        }
    }

    /**
     * Static counterpart that takes the base directory from the caller. With `dirPath`
     * `/srv/files` and `fileName` `../etc`, the joined path normalizes to `/srv/etc`, which does
     * not start with `/srv/files` and is rejected. The trailing separator on `basePath` disappears
     * on normalization.
     */
    public static Resource loadFileAsResource(String dirPath, String fileName) {
        String providedPath = dirPath + File.separator + fileName;

        try {
            Path basePath = Paths.get(dirPath + File.separator).toAbsolutePath().normalize();
            Path filePath = Paths.get(providedPath).toAbsolutePath().normalize();
            if (!filePath.startsWith(basePath)) {
                throw new FileNotFoundException("File not found, file path: " + providedPath);
            }
            Resource resource = new UrlResource(filePath.toUri());
            
            if (resource.exists()) {
                return resource;
            } else {
                throw new FileNotFoundException("File not found, file path: " + providedPath);
            }
        } catch (MalformedURLException ex) {
            throw new FileNotFoundException("File not found, file path: " + providedPath, ex);
        }
    }    
}
