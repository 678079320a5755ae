/*
 * Asks the IoT service which firmware releases are available and downloads firmware files over
 * HTTP. fetchRmcInfo builds a request with a fresh random token and a beta flag taken from the
 * developer-account setting, signs its JSON with HMAC-SHA512 together with the current Unix time
 * in seconds, and posts it. downloadFile takes a file name from the URL through getFileName and
 * streams the response body into that file. Each public call makes its own RestTemplate from
 * TlsRestTemplateFactory and closes it in finally, so no client is shared between calls. Failures
 * are logged and returned as null or false instead of being thrown.
 */
package com.alroza.ppbe.core.firmware;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.firmware.model.FirmwareRequest;
import com.alroza.ppbe.core.firmware.model.FirmwareResponse;
import com.alroza.ppbe.core.util.TlsRestTemplateFactory;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.UUID;

import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class FirmwareFetcher
{
    /**
     * Reads the host from the CommonConfig singleton on every call, so a changed setting applies
     * to the next request.
     */
    private static String getBaseUrl()
    {
        return CommonConfig.getInstance().getIotServiceHost();
    }

    private static String getRmcReadUrl()
    {
        return getBaseUrl() + "/firmware/rmc/read";
    }

    /**
     * Returns the server's response entity, or null when the request cannot be serialized or any
     * exception is thrown while sending it.
     */
    public static ResponseEntity<FirmwareResponse> fetchRmcInfo()
    {
        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();

        try
        {
            ObjectMapper objectMapper = new ObjectMapper();

            FirmwareRequest request  = new FirmwareRequest();
            request.setToken(newToken());

            // The beta flag follows the developer-account setting.
            if (CommonConfig.getInstance().isEnableDeveloperAccount())
            {
                request.setBeta(true);
            }
            else
            {
                request.setBeta(false);
            }

            try
            {
                // The JSON is produced before setCode runs, so the signed text carries Code as ""
                // along with Token and Beta. The body that is finally posted carries the computed
                // code.
                String message = objectMapper.writeValueAsString(request);
                // Integer division drops the milliseconds, e.g. 5999 ms becomes 5.
                Long time = System.currentTimeMillis() / 1000;
                EncryptHMAC encryptUtil = EncryptHMAC.getInstance();
                String code = encryptUtil.encrptHMACSHA512(message, time.toString()).toLowerCase();
                request.setCode(code);
            }
            catch (JsonProcessingException e)
            {
                Logger.println(e);
                return null;
            }

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<FirmwareRequest> entity = new HttpEntity<>(request, headers);
            return restTemplate.postForEntity(getRmcReadUrl(), entity, FirmwareResponse.class);
        }
        catch (Exception e)
        {
            Logger.println(e);
            return null;
        }
        finally
        {
            // Runs on every path, including the early null return, so the template is closed
            // exactly once per call.
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
    }

    /**
     * Saves the file as downloadPath plus the last path segment of the URL. Returns true only
     * after a 200 response with a body has been fully copied.
     */
    public static boolean downloadFile(final String url, final String downloadPath)
    {
        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();

        try
        {
            String fileName = getFileName(url);
            // An empty name, from a URL whose path ends in '/' or that cannot be parsed, ends the
            // call before any request is sent.
            if ("".equals(fileName))
            {
                return false;
            }
            String path = downloadPath + File.separatorChar + fileName;
            File file = new File(path);

            // 1. 设置 Headers（指定接收二进制流）
            HttpHeaders headers = new HttpHeaders();
            headers.set(HttpHeaders.ACCEPT, org.springframework.http.MediaType.APPLICATION_OCTET_STREAM_VALUE);

            HttpEntity<?> requestEntity = new HttpEntity<>(headers);

            // 2. 使用 exchange 进行下载
            ResponseEntity<Resource> responseEntity = restTemplate.exchange(
                    url,
                    HttpMethod.GET,
                    requestEntity,
                    Resource.class
            );

            // 3. 处理下载结果
            if (responseEntity.getStatusCode() == HttpStatus.OK && responseEntity.getBody() != null)
            {
                try (InputStream inputStream = responseEntity.getBody().getInputStream())
                {
                    // An existing file with the same name is overwritten. A missing target
                    // directory makes the copy throw, which returns false.
                    Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Logger.println("下載成功: " + path);
                    return true;
                }
                catch (IOException e)
                {
                    Logger.println(e);
                    return false;
                }
            }
            else
            {
                // Statuses other than 200 that do not raise an exception, such as 204, end up
                // here.
                Logger.println(4, "下載失敗，HTTP 狀態碼: " + responseEntity.getStatusCode());
                return false;
            }
        }
        catch (Exception e)
        {
            Logger.println(e);
            return false;
        }
        finally
        {
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
    }

    public static String getFileName(final String fileUrl)
    {
        String name = "";

        try
        {
            URI uri = new URI(fileUrl);
            name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
        }
        catch (Exception e)
        {
            Logger.println(e);
        }

        return name;
    }

    /**
     * Formats 128 random bits as a UUID and removes the dashes, giving 32 hex characters.
     */
    private static String newToken()
    {
        SecureRandom secureRandom = new SecureRandom();
        return new UUID(secureRandom.nextLong(), secureRandom.nextLong()).toString().replace("-", "");
    }
}
