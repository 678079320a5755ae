/*
 * Exposes REST endpoints under rest/v1/advanced that forward each request to one of three injected
 * operators: cloudOperator for cloud settings, login, social login and the UPS BHI sync;
 * eventActionOperator for event-action scripts and command tests; and profileOperator for
 * exporting and importing profiles as zip archives. The handlers keep no state of their own. Most
 * map a null or false operator result to 400 Bad Request and anything else to 200 with the result
 * as body. Several, such as cloud login and logout, BHI sync and the event listings, always answer
 * 200.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.advanced.CommandTestData;
import com.alroza.ppbe.agent.web.model.advanced.CommandTestResult;
import com.alroza.ppbe.agent.web.model.cloud.CloudOperator;
import com.alroza.ppbe.agent.web.model.cloud.CloudSetting;
import com.alroza.ppbe.agent.web.model.cloud.CloudVerifyResult;
import com.alroza.ppbe.agent.web.model.cloud.SocialLoginResult;
import com.alroza.ppbe.agent.web.model.eventactions.AdvancedGroupSelectItems;
import com.alroza.ppbe.agent.web.model.eventactions.EventActionData;
import com.alroza.ppbe.agent.web.model.eventactions.EventActionOperator;
import com.alroza.ppbe.agent.web.model.profile.ProfileOperator;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.web.model.profile.ProfileImportResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import powerpanel.business.cloud.SocialLoginResponse;

@RestController
@RequestMapping(value = "rest/v1/advanced", produces = MediaType.APPLICATION_JSON_VALUE)
public class AdvancedController {

    @Autowired EventActionOperator eventActionOperator;
    @Autowired CloudOperator cloudOperator;
    @Autowired ProfileOperator profileOperator;

    @GetMapping("/cloud_settings/isEnableCloudFunction")
    public ResponseEntity<Boolean> isEnableCloudFunction() {
        // Reads the flag straight from the CommonConfig singleton instead of going through
        // cloudOperator, and always returns it with 200.
        return ResponseEntity.status(HttpStatus.OK).body(CommonConfig.getInstance().isCloudFunctionEnabled());
    }

    @GetMapping("/cloud_settings")
    public ResponseEntity<CloudSetting> getCloudSettings() {
        CloudSetting cloudSettings = cloudOperator.getCloudSettings();
        // A null from the operator is reported as 400 with an empty body, not as a missing
        // resource.
        if (cloudSettings != null)
            return ResponseEntity.status(HttpStatus.OK).body(cloudSettings);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @GetMapping("/cloud_ups_name")
    public ResponseEntity<String> getCloudUpsName() {
        String upsName = cloudOperator.getUPSCustomName();
        // On a null name the 400 body is an empty string rather than null, so the client always
        // receives a String payload.
        if (upsName != null)
            return ResponseEntity.status(HttpStatus.OK).body(upsName);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("");
    }

    /**
     * Sets only the UPS custom name; the whole raw request body string becomes the name without
     * any parsing.
     */
    @PostMapping("/cloud_ups_name")
    public ResponseEntity<Boolean> setCloudSettings(@RequestBody String upsName) {
        Boolean result = cloudOperator.setUPSCustomName(upsName);
        // True is echoed back with 200; false yields 400 with false as the body.
        if (result)
            return ResponseEntity.status(HttpStatus.OK).body(result);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(false);
    }

    @PostMapping("/cloud_login")
    public ResponseEntity<CloudVerifyResult> cloudLogin(@RequestBody CloudSetting sender) {
        // The verify result is returned with 200 whatever it holds, so clients must inspect the
        // CloudVerifyResult to tell success from failure.
        CloudVerifyResult result = cloudOperator.cloudLogin(sender);
        return ResponseEntity.status(HttpStatus.OK).body(result);
    }

    @PostMapping("/cloud_logout")
    public ResponseEntity<Boolean> cloudLogout() {
        Boolean result = cloudOperator.cloudLogout();
        return ResponseEntity.status(HttpStatus.OK).body(result);
    }

    @PostMapping("/trigger_social_login")
    public ResponseEntity<SocialLoginResponse> triggerSocialLogin(@RequestBody CloudSetting sender) {
        SocialLoginResponse result = null;
        // Only the platform, policy-agreement and auto-login values are taken from the posted
        // CloudSetting; its other fields are not used here, and the null assigned just above is
        // always overwritten.
        result = cloudOperator.triggerSocialLogin(sender.getPlatform(), sender.isAgreePolicy(), sender.isAutoLogin());
        if (result != null)
            return ResponseEntity.status(HttpStatus.OK).body(result);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @PostMapping("/social_result")
    public ResponseEntity<SocialLoginResult> getSocialResult(@RequestBody String data) {
        // The raw body string is handed to the operator unparsed; a null result becomes 400.
        SocialLoginResult result = cloudOperator.getSocialResult(data);
        if (result != null)
            return ResponseEntity.status(HttpStatus.OK).body(result);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @PostMapping("/cancel_social_login")
    public ResponseEntity<?> cancelSocialLogin(@RequestBody String uid) {
        // The outcome of the cancel is not inspected, so unless the operator throws, this answers
        // 200 with an empty body for any uid.
        cloudOperator.cancelSocialLogin(uid);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @PostMapping("/cloud_sync_ups_bhi")
    public ResponseEntity<Integer> cloudSyncUpsBhi() {
        // The Integer from cloudSyncUpsBhi is passed through unchanged as the body with 200; its
        // meaning is set by the operator.
        return ResponseEntity.status(HttpStatus.OK).body(cloudOperator.cloudSyncUpsBhi());
    }

    @GetMapping("/events_items")
    public ResponseEntity<AdvancedGroupSelectItems> getCommandSelectItems() {
        AdvancedGroupSelectItems selectItems = eventActionOperator.composeCommandGroupSelectItems();
        return ResponseEntity.status(HttpStatus.OK).body(selectItems);
    }

    @GetMapping("/events")
    public ResponseEntity<List<EventActionData>> getCommandEventActions() {
        List<EventActionData> result = eventActionOperator.composeCommandData();
        return ResponseEntity.status(HttpStatus.OK).body(result);
    }

    @PostMapping("/events")
    public ResponseEntity<?> applyScript(@RequestBody List<EventActionData> sender) {
        // The whole posted list is saved in one call, and only a false result from
        // saveAdvancedData turns into 400.
        boolean result = eventActionOperator.saveAdvancedData(sender);
        if (result)
            return ResponseEntity.status(HttpStatus.OK).body(null);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @GetMapping("/profile/export")
    public ResponseEntity<Resource> exportProfile() {
        Resource zipFile = profileOperator.exportProfile();
        // The download name comes from the Resource. For example, a resource named profile.zip
        // yields the header attachment; filename="profile.zip" with content type application/zip.
        if (zipFile != null)
            return ResponseEntity.ok()
                    .contentType(MediaType.parseMediaType("application/zip"))
                    .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + zipFile.getFilename() + "\"")
                    .body(zipFile);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @PostMapping("/profile/import")
    public ResponseEntity<ProfileImportResult> importProfile(@RequestParam("file") MultipartFile profileFile) {
        // Normalize file name
        String fileName = StringUtils.cleanPath(profileFile.getOriginalFilename());
        // Only the extension is checked, and case is ignored. For example, Profile.ZIP passes,
        // while profile.tar is rejected with 400 before the operator is called.
        if (!fileName.toLowerCase().endsWith(".zip"))
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);

        // The original MultipartFile, not the cleaned name, is passed on, so the operator reads
        // the upload itself.
        ProfileImportResult result = profileOperator.importProfile(profileFile);
        if (result != null)
            return ResponseEntity.status(HttpStatus.OK).body(result);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @PostMapping("/command/test")
    public ResponseEntity<CommandTestResult> commandTest(@RequestBody CommandTestData sender) {
        CommandTestResult result = new CommandTestResult();
        // Only a null test output counts as failure; any non-null string, even an empty one, is
        // treated as success and copied into the result field.
        String testResult = eventActionOperator.commandTest(sender);
        if (testResult != null) {
            result.setResult(testResult);
            return ResponseEntity.status(HttpStatus.OK).body(result);
        } else
            result.setResult("fail");
            // This line is reached only when testResult is null, because the success branch has
            // already returned; the else covers just the setResult("fail") call.
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(result);
    }

}
