/*
 * Exports the device's stored configuration as a zip archive and imports such archives back into
 * the database and file system. Export empties a temp profile folder, writes a JSON tree holding
 * Version and Module keys plus one section per stored entity, copies the cert and extcmd folders
 * beside it and zips the folder. Import stores the upload at the same temp zip path and unpacks
 * it. If an etc folder is present, preference.xml and actions.xml are mapped field by field by
 * applyPPBEXML; otherwise profile.json is applied by applyProfile. Both import paths stop Service
 * before writing and call profileAsyncOperator.restartService on each return after that stop.
 * Every operation shares the fixed temp paths built in the constructor, so two runs at once work
 * on the same files.
 */
package com.alroza.ppbe.slave.web.model.profile;

import com.alroza.ppbe.core.snmp.SnmpSettings.ProtocolMode;
import com.alroza.ppbe.core.snmp.SnmpSettings.AuthProtocol;
import com.alroza.ppbe.core.snmp.SnmpSettings.PrivacyProtocol;
import com.alroza.ppbe.core.snmp.SnmpSettings.SecurityLevel;
import com.alroza.ppbe.core.event.EventCatalog;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.ActionMap;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;
import com.alroza.ppbe.database.model.filedb.DbCommand;
import com.alroza.ppbe.database.model.filedb.DbEmail;
import com.alroza.ppbe.database.model.filedb.DbShutdown;
import com.alroza.ppbe.database.service.DbActionsService;
import com.alroza.ppbe.slave.core.Service;
import com.alroza.ppbe.slave.core.DevicePreferences;
import com.alroza.ppbe.slave.core.device.Outlet2;
import com.alroza.ppbe.slave.core.device.PowerSupply;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbActionSms;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbActionBroadcastService;
import com.alroza.ppbe.slave.database.service.DbActionEmailService;
import com.alroza.ppbe.slave.database.service.DbActionLogSettingService;
import com.alroza.ppbe.slave.database.service.DbActionReceiverService;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbActionSmsService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.database.service.DbUserService;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.ppbe.web.model.fileCenter.FileStorageService;
import com.alroza.ppbe.web.model.profile.ProfileImportResult;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.ppbe.web.model.profile.ProfileValidation;
import com.alroza.ppbe.web.model.profile.ProfileVerifyResult;
import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.Logger;
import com.alroza.utility.ZipUtility;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class ProfileOperator {
    /**
     * Used only to store the uploaded zip in importProfile; export loads the finished zip through
     * the static FileStorageService.loadFileAsResource instead.
     */
    @Autowired
    FileStorageService fileStorageService;
    /**
     * Set through the constructor rather than by field injection. It supplies the temp dir, and
     * its cert and extcmd values serve twice: as the live folder paths and as subfolder names
     * under the temp profile folder.
     */
    FileStorageProperties fileStorageProperties;

    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;
    @Autowired
    private DbPowerSupplyService dbPowerSupplyService;
    @Autowired
    private DbDeviceService dbDeviceService;
    @Autowired
    private DbActionShutdownSettingService dbActionShutdownSettingService;
    @Autowired
    private DbActionsService dbActionsService;
    @Autowired
    private DbActionBroadcastService dbActionBroadcastService;
    @Autowired
    private DbActionEmailService dbActionEmailService;
    @Autowired
    private DbActionSmsService dbActionSmsService;
    @Autowired
    private DbActionReceiverService dbActionReceiverService;
    @Autowired
    private DbUserService dbUserService;
    @Autowired
    private DbActionLogSettingService dbActionLogSettingService;
    /**
     * Restarts the service after an import, on both its success and failure paths.
     */
    @Autowired
    private ProfileAsyncOperator profileAsyncOperator;

    /**
     * The profile folder and its contents live at tempDir/profile, while the zip sits beside it at
     * tempDir/profile.zip, so compressing the folder never pulls the zip into itself.
     */
    private final String TEMP_PROFILE_PATH;
    private final String TEMP_PROFILE_ZIP_PATH;
    private final String TEMP_PROFILE_FOLDER_PATH;
    private final String TEMP_CERT_FOLDER_PATH;
    private final String TEMP_EXTCMD_FOLDER_PATH;
    /**
     * Top-level keys written by composeProfileNode as "1.0" and "remote"; on import only Module is
     * checked, and Version is just printed.
     */
    private final String KEY_VERSION = "Version";
    private final String KEY_MODULE = "Module";
    private final String TEMP_PPBE_ETC_PATH;
    private final String TEMP_PPBE_MODULE_PATH;
    /**
     * Both names must exist in the unpacked etc/client folder before checkPpbeXmlValid accepts an
     * XML-based archive.
     */
    private final String[] TEMP_XML = {"preference.xml", "actions.xml"};

    @Autowired
    public ProfileOperator(FileStorageProperties fileStorageProperties){
        this.fileStorageProperties = fileStorageProperties;
        // With a temp dir of /t and '/' as separator, this gives /t/profile/profile.json, the zip
        // path /t/profile.zip and the folder /t/profile.
        TEMP_PROFILE_PATH = this.fileStorageProperties.getTempDir() + File.separator +"profile" + File.separator +"profile.json";
        TEMP_PROFILE_ZIP_PATH = this.fileStorageProperties.getTempDir() + File.separator + "profile.zip";
        TEMP_PROFILE_FOLDER_PATH = this.fileStorageProperties.getTempDir() + File.separator +"profile";
        // The cert value is appended as a subfolder name here, so a value such as "cert" yields
        // /t/profile/cert while the live source stays "cert" itself.
        TEMP_CERT_FOLDER_PATH = this.fileStorageProperties.getTempDir() + File.separator +"profile"+File.separator+this.fileStorageProperties.getCertDir();
        TEMP_EXTCMD_FOLDER_PATH = this.fileStorageProperties.getTempDir() + File.separator +"profile"+File.separator+this.fileStorageProperties.getExtcmdDir();
        TEMP_PPBE_ETC_PATH = this.fileStorageProperties.getTempDir() + File.separator +"profile" + File.separator +"etc";
        // The XML import reads preference.xml and actions.xml from /t/profile/etc/client; only the
        // existence of the etc level decides which import path runs.
        TEMP_PPBE_MODULE_PATH = TEMP_PPBE_ETC_PATH + File.separator +"client";
    }

    /**
     * Resets the temp area before an export or import: the profile folder is deleted and
     * recreated, then the cert subfolder inside it is recreated empty. Creation failures are only
     * logged, so later writes into these folders fail on their own.
     */
    private void clearTempProfileFolderFiles(){
        File folder = new File(TEMP_PROFILE_FOLDER_PATH);
        if (folder.exists())
            FileUtilityOperation.deleteFolder(folder);
        try {
            Files.createDirectories(Paths.get(TEMP_PROFILE_FOLDER_PATH).toAbsolutePath().normalize());
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.println(ex);
        }

        File cert_folder = new File(TEMP_CERT_FOLDER_PATH);
        if (cert_folder.exists())
            FileUtilityOperation.deleteFolder(cert_folder);
        try {
            Files.createDirectories(Paths.get(TEMP_CERT_FOLDER_PATH).toAbsolutePath().normalize());
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.println(ex);
        }

        // deleteOnExit only registers removal when the JVM exits; until then an old zip stays in
        // place and is replaced by the next compress or upload.
        File file = new File(Paths.get(TEMP_PROFILE_ZIP_PATH).toAbsolutePath().normalize().toString());
        file.deleteOnExit();
    }

    /**
     * Builds the archive and returns it as a Resource, or null on any failure; callers must treat
     * null as a failed export. The steps run in order because each writes into the folder the
     * previous one created.
     */
    public Resource exportProfile() {
        Resource resource = null;
        clearTempProfileFolderFiles();

        try {
            // Any exception while reading the stored entities or building the tree ends the export
            // with null before any folder is copied.
            if (!writeJsonNodeToFile(composeProfileNode()))
                return null;
        } catch (Exception ex){
            ex.printStackTrace();
            Logger.println(ex);
            return null;
        }

        // The live cert folder is copied only when it is a directory with at least one entry;
        // otherwise the archive keeps the empty cert folder made by clearTempProfileFolderFiles.
        String srcCertFilePath = fileStorageProperties.getCertDir();
        File srcCertFile = new File(srcCertFilePath);
        File destCertDir = new File(TEMP_CERT_FOLDER_PATH);
        if (srcCertFile.isDirectory()) {
            File[] files = srcCertFile.listFiles();
            if (files != null)
                if (files.length > 0)
                    try {
                        FileUtilityOperation.copyDirectory(srcCertFile, destCertDir);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Logger.println(ex);
                        return null;
                    }
        }

        // Unlike the cert folder, the extcmd subfolder is not precreated, so an absent or empty
        // live folder leaves it out of the archive; the import paths check exists() before copying
        // it back.
        String srcExtcmdFilePath = fileStorageProperties.getExtcmdDir();
        File srcExtcmdFile = new File(srcExtcmdFilePath);
        File destExtcmdDir = new File(TEMP_EXTCMD_FOLDER_PATH);
        if (srcExtcmdFile.isDirectory()) {
            File[] files = srcExtcmdFile.listFiles();
            if (files != null)
                if (files.length > 0)
                    try {
                        FileUtilityOperation.copyDirectory(srcExtcmdFile, destExtcmdDir);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Logger.println(ex);
                        return null;
                    }
        }
        ZipUtility zipUtility = new ZipUtility();
        File src = new File(TEMP_PROFILE_FOLDER_PATH);
        File dest = new File(TEMP_PROFILE_ZIP_PATH);
        try {
            // Compresses the whole temp profile folder, JSON plus copied folders, into the zip
            // path.
            zipUtility.compress(src, dest, null);
        }
        catch (Exception ex){
            ex.printStackTrace();
            Logger.println(ex);
            return null;
        }

        try {
            // The file name here must match the last part of TEMP_PROFILE_ZIP_PATH; a load failure
            // is logged and null is returned as the resource.
            resource = FileStorageService.loadFileAsResource(fileStorageProperties.getTempDir(), "profile.zip");
        } catch (Exception ex) {
            Logger.println(ex);
        }

        return resource;
    }

    /**
     * Builds the export tree. Each single-record entity becomes an object section filled by
     * JsonUtil.mergeObject, each multi-record entity an array filled by JsonUtil.appendList.
     * Sections are keyed by the entity class's simple name, and applyProfile reads the same keys,
     * so renaming an entity class changes the file format.
     */
    private ObjectNode composeProfileNode() throws Exception{
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode all_obj_node = objectMapper.createObjectNode();

        DbSystemPreference dbSystemPreference = null;
        List<DbPowerSupply> dbPowerSupplies = null;
        List<DbDevice> dbDevices = null;
        DbActionShutdownSetting dbActionShutdownSetting = null;
        List<DbAction> dbActions = null;
        DbActionEmail dbActionEmail = null;
        DbActionSms dbActionSms = null;
        DbActionBroadcast dbActionBroadcast = null;
        List<DbActionReceiver> dbActionReceivers = null;
        DbUser dbUser = null;
        DbActionLogSetting dbActionLogSetting = null;

        ObjectNode node;
        all_obj_node.put(KEY_VERSION, "1.0");
        all_obj_node.put(KEY_MODULE, "remote");

        //DbSystemPreference
        dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        // Sensitive fields are overwritten in the node with the output of JsonUtil.encryptField
        // after the plain merge. applyProfile runs decryptField on the same field names, so a
        // field added to one list must be added to the other.
        node = all_obj_node.putObject(DbSystemPreference.class.getSimpleName());
        JsonUtil.mergeObject(node, dbSystemPreference);
        JsonUtil.encryptField(node, "snmpV1Access", dbSystemPreference.getSnmpV1Access());
        JsonUtil.encryptField(node, "snmpV1Trap", dbSystemPreference.getSnmpV1Trap());
        JsonUtil.encryptField(node, "snmpV3User", dbSystemPreference.getSnmpV3User());
        JsonUtil.encryptField(node, "snmpV3Auth", dbSystemPreference.getSnmpV3Auth());
        JsonUtil.encryptField(node, "snmpV3Privacy", dbSystemPreference.getSnmpV3Privacy());
        JsonUtil.encryptField(node, "snmpV3ContextName", dbSystemPreference.getSnmpV3ContextName());
        JsonUtil.encryptField(node, "lastSslCertificateKeyPassphrase", dbSystemPreference.getLastSslCertificateKeyPassphrase());
        JsonUtil.encryptField(node, "lastSslCertificateKeystorePassword", dbSystemPreference.getLastSslCertificateKeystorePassword());

        //DbPowerSupply
        dbPowerSupplies = dbPowerSupplyService.getDbPowerSupplies();
        ArrayNode array_node = all_obj_node.putArray(DbPowerSupply.class.getSimpleName());
        JsonUtil.appendList(array_node, dbPowerSupplies);

        //DbDevice
        dbDevices = dbDeviceService.getDbDevices();
        array_node = all_obj_node.putArray(DbDevice.class.getSimpleName());
        JsonUtil.appendList(array_node, dbDevices);

        //DbActionShutdownSetting
        dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
        node = all_obj_node.putObject(DbActionShutdownSetting.class.getSimpleName());
        JsonUtil.mergeObject(node, dbActionShutdownSetting);

        //DbAction
        dbActions = new ArrayList<DbAction>();
        // Actions of the SYSTEM, UPS, PDU and ATS categories are concatenated into one array; on
        // import that whole array is offered to each category in turn by restoreActionArrayNode.
        List<DbAction> system_actions = dbActionsService.getDbActionMapByCategory(DeviceType.SYSTEM).values().stream().collect(Collectors.toList());
        dbActions.addAll(system_actions);
        List<DbAction> ups_actions = dbActionsService.getDbActionMapByCategory(DeviceType.UPS).values().stream().collect(Collectors.toList());
        dbActions.addAll(ups_actions);
        List<DbAction> pdu_actions = dbActionsService.getDbActionMapByCategory(DeviceType.PDU).values().stream().collect(Collectors.toList());
        dbActions.addAll(pdu_actions);
        List<DbAction> ats_actions = dbActionsService.getDbActionMapByCategory(DeviceType.ATS).values().stream().collect(Collectors.toList());
        dbActions.addAll(ats_actions);
        array_node = all_obj_node.putArray(DbAction.class.getSimpleName());
        JsonUtil.appendList(array_node, dbActions);

        //DbEmail
        dbActionEmail = dbActionEmailService.getDbActionEmail();
        node = all_obj_node.putObject(DbActionEmail.class.getSimpleName());
        JsonUtil.mergeObject(node, dbActionEmail);
        JsonUtil.encryptField(node, "account", dbActionEmail.getAccount());
        JsonUtil.encryptField(node, "password", dbActionEmail.getPassword());
        JsonUtil.encryptField(node, "gmailAccessToken", dbActionEmail.getGmailAccessToken());
        JsonUtil.encryptField(node, "gmailRefreshToken", dbActionEmail.getGmailRefreshToken());

        //DbSms
        dbActionSms = dbActionSmsService.getDbActionSms();
        node = all_obj_node.putObject(DbActionSms.class.getSimpleName());
        JsonUtil.mergeObject(node, dbActionSms);
        JsonUtil.encryptField(node, "httpGetUri", dbActionSms.getHttpGetUri());
        JsonUtil.encryptField(node, "httpPostBody", dbActionSms.getHttpPostBody());
        JsonUtil.encryptField(node, "smtpEmailBody", dbActionSms.getSmtpEmailBody());
        JsonUtil.encryptField(node, "clickatellUsername", dbActionSms.getClickatellUsername());
        JsonUtil.encryptField(node, "clickatellPassword", dbActionSms.getClickatellPassword());
        JsonUtil.encryptField(node, "clickatellApiId", dbActionSms.getClickatellApiId());
        JsonUtil.encryptField(node, "clickatellAfter201611ApiKey", dbActionSms.getClickatellAfter201611ApiKey());
        JsonUtil.encryptField(node, "clickatellAfter201611TwoWayMessageApiKey", dbActionSms.getClickatellAfter201611TwoWayMessageApiKey());

        //DbBroadcast
        dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
        node = all_obj_node.putObject(DbActionBroadcast.class.getSimpleName());
        JsonUtil.mergeObject(node, dbActionBroadcast);

        //DbReceiver
        dbActionReceivers = dbActionReceiverService.getDbActionReceivers();
        array_node = all_obj_node.putArray(DbActionReceiver.class.getSimpleName());
        JsonUtil.appendList(array_node, dbActionReceivers);

        //DbUser
        dbUser = dbUserService.getDbUserByRole(DbUserService.USER_ROLE_ADMIN);
        node = all_obj_node.putObject(DbUser.class.getSimpleName());
        JsonUtil.mergeObject(node, dbUser);
        JsonUtil.mergeObject(node, dbUser);
        JsonUtil.encryptField(node, "userName", dbUser.getUserName());
        JsonUtil.encryptField(node, "password", dbUser.getPassword());

        //DbActionLogSetting
        dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
        node = all_obj_node.putObject(DbActionLogSetting.class.getSimpleName());
        JsonUtil.mergeObject(node, dbActionLogSetting);

        return all_obj_node;
    }

    /**
     * Writes the tree to TEMP_PROFILE_PATH and returns false for a null or JSON-null node or on
     * any write error. The profile folder must already exist, which clearTempProfileFolderFiles
     * ensures.
     */
    private boolean writeJsonNodeToFile(JsonNode jsonNode){
        if (jsonNode == null || jsonNode.isNull())
            return false;
        ObjectMapper objectMapper = null;
        try {
            objectMapper = new ObjectMapper();
            objectMapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
            ObjectWriter objectWriter = objectMapper.writerWithView(ProfileJsonView.Normal.class);
            String json = objectWriter.writeValueAsString(jsonNode);
            // the profile holds passwords and tokens, so only its size is logged
            Logger.println("write json node to file. json node length: " + json.length());
            objectWriter.writeValue(new File(TEMP_PROFILE_PATH), jsonNode);

        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Applies an unpacked profile.json to the database and returns false only when the file cannot
     * be read or parsed. Single-record sections are decrypted, merged into the current record by
     * JsonUtil.updateFromNode and saved only if that reports a change. Multi-record sections
     * replace every stored row.
     */
    private Boolean applyProfile(String profileFilePath){

        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode jsonNode = null;
        try {
            File file = new File(profileFilePath);
            // A root that is not a JSON object throws ClassCastException here, which is caught and
            // ends the import with false before anything is written.
            jsonNode = (ObjectNode) objectMapper.readTree(file);
            ObjectWriter w = objectMapper.writer();
            String s = w.writeValueAsString(jsonNode);
            // the profile holds passwords and tokens, so only its size is printed
            System.out.println("import profile, length: " + s.length());
        }
        catch (Exception ex){
            ex.printStackTrace();
            Logger.println(ex);
            return false;
        }

        if (jsonNode != null){
            // The version is printed only; it does not stop or alter the import.
            JsonNode node = jsonNode.get(KEY_VERSION);
            System.out.println("Profile version: " + (node == null ? null : node.textValue()));

            node = jsonNode.get(KEY_MODULE);
            System.out.println("Profile module: " + node.textValue());
        }

        JsonNode node = null;
        Boolean isChanged = false;

        //DbSystemPreference
        node = jsonNode.get(DbSystemPreference.class.getSimpleName());
        JsonUtil.decryptField(node, "snmpV1Access");
        JsonUtil.decryptField(node, "snmpV1Trap");
        JsonUtil.decryptField(node, "snmpV3User");
        JsonUtil.decryptField(node, "snmpV3Auth");
        JsonUtil.decryptField(node, "snmpV3Privacy");
        JsonUtil.decryptField(node, "snmpV3ContextName");
        JsonUtil.decryptField(node, "lastSslCertificateKeyPassphrase");
        JsonUtil.decryptField(node, "lastSslCertificateKeystorePassword");

        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        isChanged = JsonUtil.updateFromNode(node, dbSystemPreference);
        if (isChanged)
            dbSystemPreferenceService.save(dbSystemPreference);

        //DbPowerSupply
        node = jsonNode.get(DbPowerSupply.class.getSimpleName());
        // When nodeToList returns a list, the stored power supplies are all deleted first and then
        // replaced, so rows absent from the file are removed rather than kept.
        List<DbPowerSupply> dbPowerSupplies = JsonUtil.nodeToList(node, DbPowerSupply.class);
        if (dbPowerSupplies != null) {
            dbPowerSupplyService.deleteAll();
            dbPowerSupplyService.saveAll(dbPowerSupplies);
        }

        //DbDevice
        node = jsonNode.get(DbDevice.class.getSimpleName());
        List<DbDevice> dbDevices = JsonUtil.nodeToList(node, DbDevice.class);
        if (dbDevices != null) {
            dbDeviceService.deleteAll();
            dbDeviceService.save(dbDevices);
        }

        //DbActionShutdownSetting
        node = jsonNode.get(DbActionShutdownSetting.class.getSimpleName());
        DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
        isChanged = JsonUtil.updateFromNode(node, dbActionShutdownSetting);
        if (isChanged)
            dbActionShutdownSettingService.save(dbActionShutdownSetting);

        //DbActions
        node = jsonNode.get(DbAction.class.getSimpleName());
        // Actions are merged per category into the existing stored maps rather than replaced as a
        // whole.
        restoreActionArrayNode(node);

        //DbEmail
        node = jsonNode.get(DbActionEmail.class.getSimpleName());
        JsonUtil.decryptField(node, "account");
        JsonUtil.decryptField(node, "password");
        JsonUtil.decryptField(node, "gmailAccessToken");
        JsonUtil.decryptField(node, "gmailRefreshToken");
        DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
        isChanged = JsonUtil.updateFromNode(node, dbActionEmail);
        if (isChanged)
            dbActionEmailService.save(dbActionEmail);

        //DbSms
        node = jsonNode.get(DbActionSms.class.getSimpleName());
        JsonUtil.decryptField(node, "httpGetUri");
        JsonUtil.decryptField(node, "httpPostBody");
        JsonUtil.decryptField(node, "smtpEmailBody");
        JsonUtil.decryptField(node, "clickatellUsername");
        JsonUtil.decryptField(node, "clickatellPassword");
        JsonUtil.decryptField(node, "clickatellApiId");
        JsonUtil.decryptField(node, "clickatellAfter201611ApiKey");
        JsonUtil.decryptField(node, "clickatellAfter201611TwoWayMessageApiKey");
        DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
        isChanged = JsonUtil.updateFromNode(node, dbActionSms);
        if (isChanged)
            dbActionSmsService.save(dbActionSms);

        //DbBroadcast
        node = jsonNode.get(DbActionBroadcast.class.getSimpleName());
        DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
        isChanged = JsonUtil.updateFromNode(node, dbActionBroadcast);
        if (isChanged)
            dbActionBroadcastService.save(dbActionBroadcast);

        //DbReceiver
        node = jsonNode.get(DbActionReceiver.class.getSimpleName());
        List<DbActionReceiver> dbActionReceivers = JsonUtil.nodeToList(node, DbActionReceiver.class);
        if (dbActionReceivers != null) {
            dbActionReceiverService.deleteAll();
            dbActionReceiverService.saveAll(dbActionReceivers);
        }

        //DbUser
        node = jsonNode.get(DbUser.class.getSimpleName());
        JsonUtil.decryptField(node, "userName");
        JsonUtil.decryptField(node, "password");
        // The record updated here comes from getDbUser, while export read the user by the admin
        // role.
        DbUser dbUser = dbUserService.getDbUser();
        isChanged = JsonUtil.updateFromNode(node, dbUser);
        if (isChanged)
            dbUserService.save(dbUser);

        //DbActionLogSetting
        node = jsonNode.get(DbActionLogSetting.class.getSimpleName());
        DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
        isChanged = JsonUtil.updateFromNode(node, dbActionLogSetting);
        if (isChanged)
            dbActionLogSettingService.save(dbActionLogSetting);

        // Reaching this point means the file parsed; individual sections that did not change are
        // simply not saved.
        return true;
    }

    /**
     * Returns PROFILE_IS_INVALID unless the file parses as a JSON object whose Module value passes
     * isModuleValid; any exception leaves the default invalid result.
     */
    public ProfileVerifyResult checkProfileValid(String profileFilePath) {
        ProfileVerifyResult profileVerifyResult = new ProfileVerifyResult();
        profileVerifyResult.setProfileValidation(ProfileValidation.PROFILE_IS_INVALID);
        ObjectNode jsonNode = null;
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            jsonNode = (ObjectNode) objectMapper.readTree(new File(profileFilePath));
            if (jsonNode != null){
                // A missing Module key gives a null node, and the exception it causes inside
                // isModuleValid is caught below, so the result stays invalid.
                JsonNode node = jsonNode.get(KEY_MODULE);
                Boolean module_validation = isModuleValid(node);
                if (module_validation){
                    profileVerifyResult.setProfileValidation(ProfileValidation.PROFILE_IS_VALID);
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return profileVerifyResult;
    }

    /**
     * Accepts only a textual value equal to "remote" ignoring case, so "Remote" and "REMOTE" pass
     * while a number or "local" does not.
     */
    private Boolean isModuleValid(JsonNode node){
        if (node.isTextual() && node.textValue() != null){
            String profile_module = node.textValue();
            Logger.println("Verify profile module: " + profile_module + ", system profile module: " + "remote");
            if (profile_module.toLowerCase().equals("remote".toLowerCase()))
                return true;
        }
        return false;
    }

    /**
     * Maps a textual "1.0", ignoring case, to PROFILE_IS_VALID, any other text to
     * PROFILE_VERSION_IS_INCONSISTENT and a non-textual node to PROFILE_IS_INVALID.
     */
    private ProfileValidation isVersionValid(JsonNode node){
        if (node.isTextual() && node.textValue() != null){
            String profile_version = node.textValue();
            Logger.println("Verify profile version: " + profile_version + ", system profile version: " + "1.0");
            if (profile_version.toLowerCase().equals("1.0".toLowerCase()))
                return ProfileValidation.PROFILE_IS_VALID;
            else
                return  ProfileValidation.PROFILE_VERSION_IS_INCONSISTENT;
        }
        else
            return ProfileValidation.PROFILE_IS_INVALID;
    }

    /**
     * Offers the same action array to each of the four category maps; JsonUtil.applyActions
     * reports whether it changed that map, and only changed maps are saved.
     */
    private void restoreActionArrayNode(JsonNode arrayNode){
        //System_Action
        Map dbActionMap = dbActionsService.getDbActionMapByCategory(DeviceType.SYSTEM);
        if (JsonUtil.applyActions(arrayNode, dbActionMap))
            dbActionsService.saveMap(dbActionMap);

        //Ups_Action
        dbActionMap = dbActionsService.getDbActionMapByCategory(DeviceType.UPS);
        if (JsonUtil.applyActions(arrayNode, dbActionMap))
            dbActionsService.saveMap(dbActionMap);

        //Pdu_Action
        dbActionMap = dbActionsService.getDbActionMapByCategory(DeviceType.PDU);
        if (JsonUtil.applyActions(arrayNode, dbActionMap))
            dbActionsService.saveMap(dbActionMap);

        //Ats_Action
        dbActionMap = dbActionsService.getDbActionMapByCategory(DeviceType.ATS);
        if (JsonUtil.applyActions(arrayNode, dbActionMap))
            dbActionsService.saveMap(dbActionMap);
    }

    /**
     * JSON import: validates profile.json, stops Service, applies it, then copies the unpacked
     * cert and extcmd folders over the live ones. Only when every step succeeds is the result
     * marked valid; each return after the stop first restarts the service.
     */
    private ProfileImportResult importPPBSetting(ProfileImportResult profileImportResult){
        ProfileVerifyResult profileVerifyResult = checkProfileValid(TEMP_PROFILE_PATH);
        if (profileVerifyResult.getProfileValidation() == ProfileValidation.PROFILE_IS_VALID){
            // The service is stopped before any database or file write so it does not run on a
            // half-applied configuration.
            Service.getInstance().stop();

            if (!applyProfile(TEMP_PROFILE_PATH)) {
                profileAsyncOperator.restartService();
                return profileImportResult;
            }

            try {
                // clearTempProfileFolderFiles recreated the temp cert folder before unpacking, so
                // this copy runs even when the archive held no certificates.
                File srcCertFile = new File(TEMP_CERT_FOLDER_PATH);
                File destCertDir = new File(fileStorageProperties.getCertDir());
                if (srcCertFile.exists())
                    FileUtilityOperation.copyDirectory(srcCertFile, destCertDir);

                File srcExtcmdFile = new File(TEMP_EXTCMD_FOLDER_PATH);
                File destExtcmdDir = new File(fileStorageProperties.getExtcmdDir());
                if (srcExtcmdFile.exists())
                    FileUtilityOperation.copyDirectory(srcExtcmdFile, destExtcmdDir);
            } catch (IOException ex) {
                ex.printStackTrace();
                Logger.println(ex);
                profileAsyncOperator.restartService();
                return profileImportResult;
            }

            profileAsyncOperator.restartService();
            profileImportResult.setProfileValidation(ProfileValidation.PROFILE_IS_VALID);
        }
        return profileImportResult;
    }

    /**
     * Adds one DbPowerSupply for the slot and one DbDevice per outlet to the given lists without
     * saving anything. The supply id adds 1 to the slot's id value, so an id value of 0 is stored
     * as 1, and each device's power supply id likewise adds 1 to the outlet's power supply order.
     */
    private void setPowerSupply(PowerSupply power_supply, List<DbPowerSupply> dbPowerSupplies, List<DbDevice> dbDevices){
        DbPowerSupply dbPowerSupply = new DbPowerSupply();
        dbPowerSupply.setPowerSupplyId(power_supply.getIdValue().value()+1);
        dbPowerSupply.setAvailable(power_supply.isAvailable());
        dbPowerSupplies.add(dbPowerSupply);

        DbDevice dbDevice;
        for(Outlet2 outlet: power_supply.getOutlets()) {
            dbDevice = new DbDevice();
            dbDevice.setAddress(outlet.getAgentAddressValue().value());
            dbDevice.setPowerSupplyId(outlet.getPowerSupplyOrder()+1);
            dbDevice.setAvailable(outlet.isAvailable());
            dbDevice.setDeviceRole(outlet.getId());
            dbDevice.setConnectOutlet(outlet.getOutletConfig().getIdValue().value());
            // Device type is left null; only role, address, outlet and agent fields come from the
            // outlet.
            dbDevice.setDeviceType(null);
            dbDevice.setConnectType(outlet.getConnectTypeValue().value());
            dbDevice.setPowerSystemType(outlet.getAgentTypeValue().value());
            dbDevice.setPduId(outlet.getPduIdValue().value());
            dbDevices.add(dbDevice);
        }
    }

    /**
     * Copies command, shutdown, broadcast, email and log settings from the XML action set into the
     * stored actions of one category, matching by action id. Stored actions with no matching XML
     * event keep their values, and the map is saved in every case.
     */
    private void restorePpbeActions(ActionMap actionsManager, DeviceType eventsCategory){
        EventCatalog actionSet = actionsManager.getActionSet(eventsCategory);
        Map dbActionMap = dbActionsService.getDbActionMapByCategory(eventsCategory);
        DbAction dbAction;
        DbCommand dbCommand;
        DbEmail dbEmail;
        DbShutdown dbShutdown;
        DbBroadcast dbBroadcast;
        Event action;
        for(Map.Entry iter: (Set<Map.Entry>) dbActionMap.entrySet()){
            dbAction = (DbAction) iter.getValue();
            action = actionSet.findById(dbAction.getActionId());
            if (action != null) {
                dbCommand = dbAction.getCommand();
                dbCommand.setInvoke(action.getCommand().getInvoked().value());
                dbCommand.setRepeatCount(action.getCommand().getRepeatCount().value());
                // A command that is not invoked gets delay -1; an invoked delay from 1 to 4 is
                // raised to 5, while 0 and values of 5 or more are kept, for example 3 becomes 5
                // and 7 stays 7.
                Long delay = action.getCommand().getInvoked().value() ? action.getCommand().getDelay().value() : -1L;
                if (delay > 0 && delay < 5)
                    delay = 5L;
                dbCommand.setDelay(delay);
                dbCommand.setPeriod(action.getCommand().getPeriod().value());
                // Null file names and arguments are stored as empty strings.
                dbCommand.setFileName(action.getCommand().getFilename().value() == null ? "" : action.getCommand().getFilename().value());
                dbCommand.setArgument(action.getCommand().getArgument().value() == null ? "" : action.getCommand().getArgument().value());
                // A during value of 2 is stored as 3; every other value is copied unchanged.
                dbCommand.setDuring(action.getCommand().getDuring().value() == 2L ? 3L : action.getCommand().getDuring().value());

                dbShutdown = dbAction.getShutdown();
                dbShutdown.setInvoke(action.getShutdown().getInvoked().value());
                // The shutdown delay is -1 when not invoked, and unlike the command and broadcast
                // delays it is not raised to a minimum.
                dbShutdown.setDelay(action.getShutdown().getInvoked().value() ? action.getShutdown().getDelay().value() : -1);

                dbBroadcast = dbAction.getBroadcast();
                dbBroadcast.setInvoke(action.getBroadcast().getInvoked().value());
                // The broadcast repeat count collapses to 0 or 1: a count of 0 stores period -1,
                // and any other count, such as 4, stores 1 together with the XML period.
                if (action.getBroadcast().getRepeatCount().value() == 0) {
                    dbBroadcast.setRepeatCount(0);
                    dbBroadcast.setPeriod(-1L);
                }
                else {
                    dbBroadcast.setRepeatCount(1);
                    dbBroadcast.setPeriod(action.getBroadcast().getPeriod().value());
                }
                Long broadcastDelay = action.getBroadcast().getInvoked().value() ? action.getBroadcast().getDelay().value() : -1L;
                if (broadcastDelay > 0 && broadcastDelay < 5)
                    broadcastDelay = 5L;
                dbBroadcast.setDelay(broadcastDelay);

                dbEmail = dbAction.getEmail();
                dbEmail.setInvoke(action.getEmail().getInvoked().value());
                dbEmail.setRepeatCount(action.getEmail().getRepeatCount().value());
                // Email timing values are copied as they are, with no -1 or minimum mapping.
                dbEmail.setDelay(action.getEmail().getDelay().value());
                dbEmail.setPeriod(action.getEmail().getPeriod().value());

                dbAction.getLog().setInvoke(action.getLog().getInvoked().value());

            }
        }
        dbActionsService.saveMap(dbActionMap);
    }

    /**
     * XML import: loads preference.xml and the action files from the directory, then overwrites
     * system preferences, power supplies, devices, shutdown, actions, email, SMS, broadcast,
     * receivers, user and log settings. It returns false only if either restore2 call reports a
     * nonzero status, which happens before any database write.
     */
    private Boolean applyPPBEXML(String xmlDirectory){
        DevicePreferences devicePreferences = new DevicePreferences(xmlDirectory + File.separator + "preference.xml");
        if (devicePreferences.restore2() != 0)
            return false;
        ActionMap ppbeActionsManager = new ActionMap(xmlDirectory + File.separator, "remote");
        if (ppbeActionsManager.restore2() != 0)
            return false;

        //DbSystemPreference
        DevicePreferences.SystemSettings systemSettings = devicePreferences.getSystemSettings();
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setLocation(systemSettings.getLocation().value());
        dbSystemPreference.setContact(systemSettings.getContact().value());
        dbSystemPreference.setEncryptionKey(systemSettings.getEncryptionKey().value());
        dbSystemPreference.setName(systemSettings.getSystemName().value());
        dbSystemPreference.setPowerSupplyPolicy(devicePreferences.getPolicy());
        dbSystemPreference.setSnmpV1Access(systemSettings.getSnmpV1Access().value());
        dbSystemPreference.setSnmpV1Trap(systemSettings.getSnmpV1Trap().value());
        dbSystemPreference.setSnmpV3SecurityLevel(SecurityLevel.getValue(systemSettings.getSnmpV3SecurityLevel().value()));
        dbSystemPreference.setSnmpV3User(systemSettings.getSnmpV3User().value());
        dbSystemPreference.setSnmpV3AuthProtocol(AuthProtocol.getValue(systemSettings.getSnmpV3AuthProtocol().value()));
        dbSystemPreference.setSnmpV3Auth(systemSettings.getSnmpV3Auth().value());
        dbSystemPreference.setSnmpV3PrivacyProtocol(PrivacyProtocol.getValue(systemSettings.getSnmpV3PrivacyProtocol().value()));
        dbSystemPreference.setSnmpV3Privacy(systemSettings.getSnmpV3Privacy().value());
        dbSystemPreference.setSnmpV3ContextName(systemSettings.getSnmpV3ContextName().value());
        dbSystemPreference.setSnmpUseProtocol(ProtocolMode.getValue(systemSettings.getSnmpUseProtocol().value()));

        // Session alive time in seconds: -1 is kept as -1. A value equal to one_month (1,211,000)
        // becomes 30 days (2,592,000) and one equal to one_week (432,500) becomes 7 days
        // (604,800). Anything up to one_day (86,400), such as 3,600, is raised to 86,400; other
        // values, such as 172,800, pass unchanged.
        int no_auto_logout = -1, one_day = (1 * 24 * 60 * 60), one_week = (5 * 24 * 60 * 60) + 500, one_month = (14 * 24 * 60 * 60) + 1400;
        Long one_day_seconds = 24 * 60 * 60L;
        Long value = (long) systemSettings.getSessionAliveTime().value();
        if (value.intValue() == no_auto_logout)
            dbSystemPreference.setSesstionAliveTime(-1L);
        else {
            if (value.intValue() == one_month)
                value = 30 * one_day_seconds;
            // The checks run in sequence on the updated value, so a mapped month or week is
            // already above one day and is not raised again.
            if (value.intValue() == one_week)
                value = 7 * one_day_seconds;
            if (value.intValue() <= one_day)
                value = one_day_seconds;

            // The stored value is in milliseconds, so 86,400 seconds becomes 86,400,000.
            dbSystemPreference.setSesstionAliveTime(value * 1000L);
        }

        dbSystemPreference.setAutoTrackEnabled(systemSettings.getAutoTrackEnabled().value());
        dbSystemPreference.setPreventOSShutTimeInsufficient(systemSettings.getPreventOsShutTimeInsufficient().value());
        dbSystemPreference.setCustomScan(systemSettings.getCustomScan().value());
        dbSystemPreference.setStartIp(systemSettings.getStartIp().value());
        dbSystemPreference.setEndIp(systemSettings.getEndIp().value());
        // HTTPS is turned off with a fixed port and the SSL import fields are cleared, since no
        // certificate folder is copied on this import path.
        dbSystemPreference.setHttpsMode(HttpsMode.DISABLE);
        dbSystemPreference.setHttpsPort(53568);
        dbSystemPreference.setLastSslImportResult(false);
        dbSystemPreference.setLastSslImportDate(-1L);
        dbSystemPreference.setLastSslCertificateName(null);
        dbSystemPreference.setLastSslCertificateKeyPassphrase(null);
        dbSystemPreference.setLastSslCertificateKeystorePassword(null);
        dbSystemPreferenceService.save(dbSystemPreference);


        //DbPowerSupply DbDevice
        List<DbPowerSupply> dbPowerSupplies = new ArrayList<DbPowerSupply>();
        List<DbDevice> dbDevices = new ArrayList<DbDevice>();
        // Exactly four slots, 0 to 3, are read; each contributes one power supply and its outlets'
        // devices.
        setPowerSupply(devicePreferences.getSlot(0), dbPowerSupplies, dbDevices);
        setPowerSupply(devicePreferences.getSlot(1), dbPowerSupplies, dbDevices);
        setPowerSupply(devicePreferences.getSlot(2), dbPowerSupplies, dbDevices);
        setPowerSupply(devicePreferences.getSlot(3), dbPowerSupplies, dbDevices);

        if (dbPowerSupplies != null) {
            // Stored power supplies and devices are deleted and replaced with the lists built from
            // the slots.
            dbPowerSupplyService.deleteAll();
            dbPowerSupplyService.saveAll(dbPowerSupplies);
        }
        if (dbDevices != null) {
            dbDeviceService.deleteAll();
            dbDeviceService.save(dbDevices);
        }

        //DbActionShutdownSetting
        DevicePreferences.NotificationSettings.ShutdownSettings2 shutdownSettings = devicePreferences.getNotificationSettings().getShutdownSettings();
        DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
        dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSettings.getDelayBeforeOsDied().value());
        dbActionShutdownSetting.setOsShutdownType(shutdownSettings.getOsShutdownType().value());
        dbActionShutdownSetting.setAllowOSReboot(shutdownSettings.getOsReboot().value());
        dbActionShutdownSetting.setAllowOffDevice(shutdownSettings.getOffUps().value());
        dbActionShutdownSetting.setRetoreRemainingCapacity(shutdownSettings.getRestoreCapacity().value());
        dbActionShutdownSetting.setRestoreRemainingRuntime(shutdownSettings.getRestoreRuntime().value());
        dbActionShutdownSetting.setShutdownAuthenticationAddress(shutdownSettings.getShutdownAuthentication().getAddress().value());
        dbActionShutdownSetting.setShutdownAuthenticationUsername(shutdownSettings.getShutdownAuthentication().getUsername().value());
        dbActionShutdownSetting.setShutdownAuthenticationPassword(shutdownSettings.getShutdownAuthentication().getPassword().value());
        dbActionShutdownSetting.setSaveFileOnShutdown(shutdownSettings.getSaveFileOnShutdown().value());
        dbActionShutdownSetting.setShutdownPause(shutdownSettings.getShutdownPause().value());
        dbActionShutdownSetting.setShutdownVm(shutdownSettings.getShutdownVm().value());
        dbActionShutdownSetting.setShutdownVmDuration(shutdownSettings.getShutdownVmDuration().value());
        dbActionShutdownSetting.setShutdownHostDuration(shutdownSettings.getShutdownHostDuration().value());
        dbActionShutdownSetting.setEsxiVerifyResult(shutdownSettings.getOsRebootPending().value());
        dbActionShutdownSettingService.save(dbActionShutdownSetting);

        //DbActions
        restorePpbeActions(ppbeActionsManager, DeviceType.SYSTEM);
        restorePpbeActions(ppbeActionsManager, DeviceType.UPS);
        restorePpbeActions(ppbeActionsManager, DeviceType.PDU);
        restorePpbeActions(ppbeActionsManager, DeviceType.ATS);

        //DbActionEmail
        DevicePreferences.NotificationSettings notificationSettings = devicePreferences.getNotificationSettings();
        DevicePreferences.NotificationSettings.EmailSettings emailSettings = notificationSettings.getEmailSettings();
        DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
        dbActionEmail.setActivate(emailSettings.getActivate().value());
        dbActionEmail.setEmailServiceProvider(emailSettings.getServiceProvider().value());
        dbActionEmail.setSmtpHost(emailSettings.getSmtpHost().value());
        dbActionEmail.setPosterName(emailSettings.getPoster().getName2().value());
        dbActionEmail.setPosterAddress(emailSettings.getPoster().getAddress().value());
        dbActionEmail.setAccount(emailSettings.getAccount3().value());
        dbActionEmail.setPassword(emailSettings.getPassword().value());
        dbActionEmail.setSecure(emailSettings.getSecure().value());
        dbActionEmail.setValidation(emailSettings.getValidation().value());
        dbActionEmail.setPort(emailSettings.getPort().value());
        dbActionEmail.setGmailAccount(emailSettings.getGmail().getAccount().value());
        dbActionEmail.setGmailAccessToken(emailSettings.getGmail().getAccessToken().value());
        dbActionEmail.setGmailRefreshToken(emailSettings.getGmail().getRefreshToken().value());
        dbActionEmailService.save(dbActionEmail);

        //DbSms
        DevicePreferences.NotificationSettings.SmsSettings smsSettings = notificationSettings.getSmsSettings();
        DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
        dbActionSms.setActivate(smsSettings.getActivate().value());
        dbActionSms.setHttpGetUri(smsSettings.getHttp().getUri());
        dbActionSms.setHttpPostUri(smsSettings.getHttp().getPostUri());
        dbActionSms.setHttpPostBody(smsSettings.getHttp().getPostBody2());
        dbActionSms.setSmtpEmailAddress(smsSettings.getSmtp().getEmailAddress());
        dbActionSms.setSmtpEmailSubject(smsSettings.getSmtp().getEmailSubject());
        dbActionSms.setSmtpEmailBody(smsSettings.getSmtp().getEmailBody());
        dbActionSms.setService(smsSettings.getService().value());
        // The encode field is set to an empty string and the gateway URL and post body template to
        // fixed values; the %user%, %password% and %apiid% and EVENT_ACTION_ tokens in the
        // template are left for later substitution.
        dbActionSms.setEncode("");
        dbActionSms.setClickatellUsername(smsSettings.getClickatell().getUsername().value());
        dbActionSms.setClickatellPassword(smsSettings.getClickatell().getPassword().value());
        dbActionSms.setClickatellApiId(smsSettings.getClickatell().getApiId().value());
        dbActionSms.setClickatellUrl("https://api.clickatell.com/http/sendmsg");
        dbActionSms.setClickatellPostBodyTemplate("user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE");
        dbActionSmsService.save(dbActionSms);

        //DbBroadcast
        DevicePreferences.NotificationSettings.ImSettings imSettings = notificationSettings.getBroadcastSettings();
        DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
        dbActionBroadcast.setWmActivate(imSettings.getWmActivate().value());
        dbActionBroadcast.setLmActivate(imSettings.getLmActivate().value());
        dbActionBroadcast.setXmppactivate(imSettings.getXmppServer().isActive());
        dbActionBroadcast.setXmpphost(imSettings.getXmppServer().host());
        dbActionBroadcast.setXmppservice(imSettings.getXmppServer().service());
        dbActionBroadcast.setXmppaccount(imSettings.getXmppServer().account());
        dbActionBroadcast.setXmpppassword(imSettings.getXmppServer().password());
        dbActionBroadcast.setXmppport(imSettings.getXmppServer().port());
        dbActionBroadcastService.save(dbActionBroadcast);


        //DbReceiver
        List<DbActionReceiver> dbActionReceivers = new ArrayList<DbActionReceiver>();
        DbActionReceiver dbActionReceiver = null;
        Enumeration e = notificationSettings.getReceiverList().getReceivers();
        DevicePreferences.NotificationSettings.Receiver receiver = null;
        // Each receiver in the XML list becomes one new DbActionReceiver; the stored receivers are
        // then all replaced by this list.
        while(e.hasMoreElements())
        {
            dbActionReceiver = new DbActionReceiver();
            receiver = (DevicePreferences.NotificationSettings.Receiver)e.nextElement();
            dbActionReceiver.setEmailAccount(receiver.getEmailChannel().getAccount());
            dbActionReceiver.setEmailEnabled(receiver.getEmailChannel().isEnabled());
            dbActionReceiver.setXmppAccount(receiver.getXmppChannel().getAccount());
            dbActionReceiver.setXmppEnabled(receiver.getXmppChannel().isEnabled());
            dbActionReceiver.setWmAccount(receiver.getWmChannel().getAccount());
            dbActionReceiver.setWmEnabled(receiver.getWmChannel().isEnabled());
            dbActionReceiver.setLmAccount(receiver.getLmChannel().getAccount());
            dbActionReceiver.setLmEnabled(receiver.getLmChannel().isEnabled());
            dbActionReceiver.setSmsAccount(receiver.getSmsChannel().getAccount());
            dbActionReceiver.setSmsEnabled(receiver.getSmsChannel().isEnabled());

            dbActionReceiver.setActive(receiver.isActive());
            dbActionReceiver.setName(receiver.getName());
            LocaleRegistry language_manager = LocaleRegistry.getInstance();
            // A language not supported by LocaleRegistry is replaced with its default language.
            if (language_manager.isSupportedLanguage(receiver.getLanguage()))
                dbActionReceiver.setLanguage(receiver.getLanguage());
            else
                dbActionReceiver.setLanguage(language_manager.getDefaultLanguage());

            // The active window is anchored to today's local midnight from the default Calendar,
            // so the stored start and end are absolute times on the day of import.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // The filter offsets are added directly to milliseconds, so an offset of 3,600,000
            // lands one hour after midnight.
            dbActionReceiver.setActiveOptionStartTime(today.getTimeInMillis() + receiver.getEventFilter().getStartTime());
            dbActionReceiver.setActiveOptionEndTime(today.getTimeInMillis() + receiver.getEventFilter().getEndTime());
            // Day flags 0 through 6 are copied one to one.
            dbActionReceiver.setActiveOptionWeekDay0(receiver.getEventFilter().getDay(0).value());
            dbActionReceiver.setActiveOptionWeekDay1(receiver.getEventFilter().getDay(1).value());
            dbActionReceiver.setActiveOptionWeekDay2(receiver.getEventFilter().getDay(2).value());
            dbActionReceiver.setActiveOptionWeekDay3(receiver.getEventFilter().getDay(3).value());
            dbActionReceiver.setActiveOptionWeekDay4(receiver.getEventFilter().getDay(4).value());
            dbActionReceiver.setActiveOptionWeekDay5(receiver.getEventFilter().getDay(5).value());
            dbActionReceiver.setActiveOptionWeekDay6(receiver.getEventFilter().getDay(6).value());

            dbActionReceivers.add(dbActionReceiver);
        }
        if (dbActionReceivers != null) {
            dbActionReceiverService.deleteAll();
            dbActionReceiverService.saveAll(dbActionReceivers);
        }

        //DbUser
        DbUser dbUser = dbUserService.getDbUser();
        // Username and password come from the system settings section of preference.xml, not from
        // a separate user section.
        dbUser.setUserName(systemSettings.getUsername().value());
        dbUser.setPassword(systemSettings.getPassword().value());
        dbUserService.save(dbUser);

        //DbActionLogSetting
        DevicePreferences.NotificationSettings.LogSettings logSettings = notificationSettings.getLogSettings();
        DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
        dbActionLogSetting.setNumber(logSettings.getExpiration().getNumber().value());
        dbActionLogSetting.setTime(logSettings.getExpiration().getTime().value());
        dbActionLogSetting.setSyncEventViewer(logSettings.getSyncEventViewer().value());
        // Settings visibility is always turned on by this import.
        dbActionLogSetting.setSettingsVisible(true);
        dbActionLogSettingService.save(dbActionLogSetting);
        return true;
    }

    /**
     * Returns PROFILE_IS_VALID only when every name in TEMP_XML exists as a file or folder in the
     * directory; the first missing one returns the invalid result at once. File contents are not
     * read here.
     */
    public ProfileVerifyResult checkPpbeXmlValid(String ppbeXmlDirectory) {
        ProfileVerifyResult profileVerifyResult = new ProfileVerifyResult();
        profileVerifyResult.setProfileValidation(ProfileValidation.PROFILE_IS_INVALID);

        for (String item: TEMP_XML
             ) {
            if (!Files.exists(Paths.get(ppbeXmlDirectory + File.separator + item)))
                return profileVerifyResult;
        }

        profileVerifyResult.setProfileValidation(ProfileValidation.PROFILE_IS_VALID);
        return profileVerifyResult;
    }

    /**
     * Same flow as importPPBSetting but for the XML archive: only the extcmd folder is copied
     * back, certificates are not, and the service is restarted on each return after it was
     * stopped.
     */
    private ProfileImportResult importPPBESetting(ProfileImportResult profileImportResult){
        ProfileVerifyResult profileVerifyResult = checkPpbeXmlValid(TEMP_PPBE_MODULE_PATH);
        if (profileVerifyResult.getProfileValidation() == ProfileValidation.PROFILE_IS_VALID){
            Service.getInstance().stop();

            if (!applyPPBEXML(TEMP_PPBE_MODULE_PATH)) {
                profileAsyncOperator.restartService();
                return profileImportResult;
            }

            try {
                File srcExtcmdFile = new File(TEMP_EXTCMD_FOLDER_PATH);
                File destExtcmdDir = new File(fileStorageProperties.getExtcmdDir());
                if (srcExtcmdFile.exists())
                    FileUtilityOperation.copyDirectory(srcExtcmdFile, destExtcmdDir);
            } catch (IOException ex) {
                ex.printStackTrace();
                Logger.println(ex);
                profileAsyncOperator.restartService();
                return profileImportResult;
            }

            profileAsyncOperator.restartService();
            profileImportResult.setProfileValidation(ProfileValidation.PROFILE_IS_VALID);
        }
        return profileImportResult;
    }

    /**
     * Entry point for an uploaded archive; the result stays PROFILE_IS_INVALID unless one of the
     * two import paths completes. The temp area is cleared first so files from an earlier run
     * cannot be mistaken for this upload's contents.
     */
    public ProfileImportResult importProfile(MultipartFile profileFile) {
        ProfileImportResult profileImportResult = new ProfileImportResult();
        profileImportResult.setProfileValidation(ProfileValidation.PROFILE_IS_INVALID);

        clearTempProfileFolderFiles();

        try {
            // The upload is written to the same zip path that export uses; a store failure is
            // logged and the invalid result returned.
            fileStorageService.storeFile(TEMP_PROFILE_ZIP_PATH, profileFile);
        }
        catch (Exception ex){
            Logger.println(ex);
            return profileImportResult;
        }

        ZipUtility zipUtility = new ZipUtility();
        File src = new File(TEMP_PROFILE_ZIP_PATH);
        File dest = new File(TEMP_PROFILE_FOLDER_PATH);
        // A failed decompress skips both import paths and returns the invalid result.
        if (zipUtility.decompress(src, dest))
        {
            // The presence of etc after unpacking selects the XML path; any other archive is
            // treated as a JSON profile, even one without profile.json, which then fails
            // validation.
            if (Files.exists(Paths.get(TEMP_PPBE_ETC_PATH)))
                return importPPBESetting(profileImportResult);
            else
                return importPPBSetting(profileImportResult);
        }

        return profileImportResult;
    }
}
