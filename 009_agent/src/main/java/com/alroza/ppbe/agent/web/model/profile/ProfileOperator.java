/*
 * Exports the agent's stored settings as a downloadable zip, and imports such a zip or a legacy
 * XML configuration archive back into the settings stores. Export builds one JSON tree from each
 * settings service, writes it to profile.json in a temp folder, copies the certificate and
 * external-command folders beside it, and zips that folder. Import unpacks an uploaded zip into
 * the same temp folder and picks a path by its layout: a JSON profile is applied section by
 * section, while an "etc" tree of XML files is converted field by field. Both import paths stop
 * the core service before writing and restart it asynchronously afterwards, on failure as well as
 * on success.
 */
package com.alroza.ppbe.agent.web.model.profile;

import com.alroza.ppbe.agent.core.AgentPreference;
import com.alroza.ppbe.agent.core.ScheduleEntry;
import com.alroza.ppbe.agent.core.ScheduleList;
import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.core.snmp.TrapVersion;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.agent.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbActionSms;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCost;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergySetting;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmp;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV1Community;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV3User;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.database.service.DbActionLogSettingService;
import com.alroza.ppbe.agent.database.service.DbActionReceiverService;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbActionSmsService;
import com.alroza.ppbe.agent.database.service.DbEnergyCostService;
import com.alroza.ppbe.agent.database.service.DbEnergySettingService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.database.service.DbRecordSettingService;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.database.service.DbSnmpService;
import com.alroza.ppbe.agent.database.service.DbSnmpTrapReceiverService;
import com.alroza.ppbe.agent.database.service.DbSnmpV1CommunityService;
import com.alroza.ppbe.agent.database.service.DbSnmpV3UserService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.core.event.ActionMap;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventCatalog;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;
import com.alroza.ppbe.database.model.filedb.DbCommand;
import com.alroza.ppbe.database.model.filedb.DbEmail;
import com.alroza.ppbe.database.model.filedb.DbShutdown;
import com.alroza.ppbe.database.service.DbActionsService;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * A Spring component whose temp paths are fixed per instance, so every export and import shares
 * one temp folder; each call deletes that folder first, so calls must not overlap or one would
 * remove the other's files.
 */
@Component
public class ProfileOperator {


    @Autowired
    FileStorageService fileStorageService;

    /**
     * Set by the constructor rather than by field injection, because the constructor needs it to
     * derive every temp path before any method runs.
     */
    FileStorageProperties fileStorageProperties;

    @Autowired
    private DbActionBroadcastService dbActionBroadcastService;

    @Autowired
    private DbActionEmailService dbActionEmailService;

    @Autowired
    private DbActionSmsService dbActionSmsService;

    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;

    @Autowired
    private DbScheduleService dbScheduleService;

    @Autowired
    private DbEnergywiseService dbEnergywiseService;

    @Autowired
    private DbActionShutdownSettingService dbActionShutdownSettingService;

    @Autowired
    private DbActionsService dbActionsService;

    @Autowired
    private DbActionReceiverService dbActionReceiverService;

    @Autowired
    private DbSnmpService dbSnmpService;

    @Autowired
    private DbSnmpV1CommunityService dbSnmpV1CommunityService;

    @Autowired
    private DbSnmpV3UserService dbSnmpV3UserService;

    @Autowired
    private DbSnmpTrapReceiverService dbSnmpTrapReceiverService;

    @Autowired
    private DbUserService dbUserService;

    @Autowired
    private DbActionLogSettingService dbActionLogSettingService;
    @Autowired
    private DbRecordSettingService dbRecordSettingService;
    @Autowired
    private DbEnergySettingService dbEnergySettingService;
    @Autowired
    private DbEnergyCostService dbEnergyCostService;

    /**
     * Used only for restartService, which each import path calls after CoreService has been
     * stopped, on every exit past the stop.
     */
    @Autowired
    private ProfileAsyncOperator profileAsyncOperator;

    /**
     * Derived once in the constructor from the temp and storage directories; these five describe
     * the JSON profile layout inside the temp folder and the zip that sits next to it.
     */
    private final String  TEMP_PROFILE_PATH;
    private final String  TEMP_PROFILE_ZIP_PATH;
    private final String  TEMP_PROFILE_FOLDER_PATH;
    private final String  TEMP_CERT_FOLDER_PATH;
    private final String  TEMP_EXTCMD_FOLDER_PATH;

    /**
     * Top-level JSON keys holding the profile format version and module name; every other
     * top-level key is the simple class name of the stored settings type.
     */
    private final String KEY_VERSION = "Version";
    private final String KEY_MODULE = "Module";
    /**
     * Required list size for both the SNMP v1 community list and the SNMP v3 user list; an import
     * whose list has any other size leaves the stored list unchanged.
     */
    private final Integer SNMP_COMMUNITY_USER_COUNT = 4;
    /**
     * Required size of the energy cost list; with any other count the stored energy costs are kept
     * as they are.
     */
    private final Integer ENERGY_COST_SETTING_COUNT = 1;

    /**
     * Legacy archives unpack to profile/etc, and the XML files are read from its agent subfolder.
     */
    private final String TEMP_PPBE_ETC_PATH;
    private final String TEMP_PPBE_MODULE_PATH;
    /**
     * Order matters: index 0 is read as preferences and index 2 as schedules in applyPPBEXML,
     * while all three are checked for existence by checkPpbeXmlValid.
     */
    private final String[] TEMP_XML = new String[]{"preference.xml"
                                                    ,"actions.xml"
                                                    ,"schedules.xml"
                                                };

    /**
     * Builds the paths by plain string joining. With temp dir T and cert dir C the profile JSON
     * lands at T/profile/profile.json, the zip at T/profile.zip and certificates at T/profile/C,
     * so the zip is outside the folder it compresses.
     */
    @Autowired
    public ProfileOperator(FileStorageProperties fileStorageProperties) {

        this.fileStorageProperties = fileStorageProperties;

        TEMP_PROFILE_PATH = this.fileStorageProperties.getTempDir() + File.separator + "profile" + File.separator + "profile.json";
        TEMP_PROFILE_ZIP_PATH = this.fileStorageProperties.getTempDir() + File.separator + "profile.zip";
        TEMP_PROFILE_FOLDER_PATH = this.fileStorageProperties.getTempDir() + File.separator + "profile";
        TEMP_CERT_FOLDER_PATH = this.fileStorageProperties.getTempDir() + File.separator + "profile" + File.separator + this.fileStorageProperties.getCertDir();
        TEMP_EXTCMD_FOLDER_PATH = this.fileStorageProperties.getTempDir() + File.separator + "profile" + File.separator + this.fileStorageProperties.getExtcmdDir();
        TEMP_PPBE_ETC_PATH = this.fileStorageProperties.getTempDir() + File.separator + "profile" + File.separator + "etc";
        TEMP_PPBE_MODULE_PATH = TEMP_PPBE_ETC_PATH + File.separator + "agent";

    }

    /**
     * Resets the shared temp area before an export or import: deletes and recreates the profile
     * folder, then makes sure the certificate subfolder exists, so later file writes and copies
     * have their parent folders. Directory errors are logged and not thrown, so callers go on and
     * fail later at the write or copy.
     */
    private void clearTempProfileFolderFiles(){

        File rootPath = new File(TEMP_PROFILE_FOLDER_PATH);
        if(rootPath.exists()){
            FileUtilityOperation.deleteFolder(rootPath);
        }

        try{
            Files.createDirectories(Paths.get(TEMP_PROFILE_FOLDER_PATH).toAbsolutePath().normalize());
        }
        catch(IOException e){
            e.printStackTrace();
            Logger.println(e);
        }

        // The profile folder was just deleted, so this usually finds nothing; the following
        // createDirectories is what gives the export copy and the import its certificate target
        // folder.
        File certPath = new File(TEMP_CERT_FOLDER_PATH);
        if(certPath.exists()){
            FileUtilityOperation.deleteFolder(certPath);
        }

        try{
            Files.createDirectories(Paths.get(TEMP_CERT_FOLDER_PATH).toAbsolutePath().normalize());
        }
        catch(IOException e){
            e.printStackTrace();
            Logger.println(e);
        }

        // deleteOnExit only schedules deletion for JVM shutdown, so the previous profile.zip stays
        // on disk until the next compress or upload overwrites the same path.
        Path tempProfileZipPath = Paths.get(TEMP_PROFILE_ZIP_PATH).toAbsolutePath().normalize();
        String tempProfileZipLocation = tempProfileZipPath.toString();
        File file = new File(tempProfileZipLocation);
        file.deleteOnExit();

    }

    /**
     * Produces the profile zip and returns it as a Spring Resource, or null when composing,
     * writing, copying or compressing fails. Steps run in order: clean temp area, write
     * profile.json, copy certificate and external-command folders, compress, then load the zip
     * from the temp directory by name.
     */
    public Resource exportProfile(){

        Resource resource = null;


        // Must run before writeJsonNodeToFile, because that write does not create the profile
        // folder it writes into.
        clearTempProfileFolderFiles();

        try{
            // composeProfileNode can throw, for example when a service returns no row and a getter
            // is called on null; any such exception, like a false from the write, aborts the
            // export with null.
            if(!writeJsonNodeToFile(this.composeProfileNode())){

                return null;
            }
        }
        catch(Exception e){

            e.printStackTrace();
            Logger.println(e);
            return null;
        }


        // The configured cert directory is used directly as a path, relative to the working
        // directory when it is not absolute, and also as the subfolder name inside the profile, so
        // the zip mirrors its layout.
        String certDirName = fileStorageProperties.getCertDir();
        File sourceCertFolder = new File(certDirName);
        File tempCertFolder = new File(TEMP_CERT_FOLDER_PATH);
        // A missing or empty source folder is not an error; the folder is then simply absent from
        // or empty in the zip, and import copies it only if it exists after unpacking.
        if(sourceCertFolder.isDirectory()){
            File[] files = sourceCertFolder.listFiles();
            if(files != null && files.length > 0){
                try{

                    FileUtilityOperation.copyDirectory(sourceCertFolder, tempCertFolder);
                }
                catch(IOException  e){
                    e.printStackTrace();
                    Logger.println(e);
                    return null;
                }
            }
        }

        String extcmdDirPath = fileStorageProperties.getExtcmdDir();
        File sourceExtcmdFolder = new File(extcmdDirPath);
        File tempExtcmdFolder = new File(TEMP_EXTCMD_FOLDER_PATH);
        if(sourceExtcmdFolder.isDirectory()){
            File[] files = sourceExtcmdFolder.listFiles();
            if(files != null && files.length > 0){
                try{
                    FileUtilityOperation.copyDirectory(sourceExtcmdFolder, tempExtcmdFolder);
                }
                catch(IOException  e){
                    e.printStackTrace();
                    Logger.println(e);
                    return null;
                }
            }

        }


        File tempProfileZipfile = new File(TEMP_PROFILE_ZIP_PATH);
        ZipUtility zip = new ZipUtility();

        try {
            // Compresses the whole profile folder, JSON and copied folders, into profile.zip
            // beside it; the third argument is passed as null.
            zip.compress(new File(TEMP_PROFILE_FOLDER_PATH), tempProfileZipfile, null);
        }
        catch(Exception e){

            e.printStackTrace();
            Logger.println(e);
            return null;
        }


        try {
            // A load failure is only logged, so the method then returns the still-null resource,
            // the same result a caller sees for the earlier failures.
            resource = FileStorageService.loadFileAsResource(fileStorageProperties.getTempDir(), "profile.zip");
        }
        catch(Exception ex){
            Logger.println(ex);
        }


        return resource;
    }

    /**
     * Builds the profile tree in a fixed order: Version and Module first, then one entry per
     * settings type keyed by its simple class name. Single-row settings become objects via
     * JsonUtil.mergeObject and multi-row settings become arrays via appendList or appendMap.
     * Fields passed to JsonUtil.encryptField here must be passed to JsonUtil.decryptField under
     * the same names in applyProfile, or imported values would be stored in their exported form.
     */
    private ObjectNode composeProfileNode() throws Exception{


        ObjectNode node = new ObjectMapper().createObjectNode();


        DbSystemPreference dbSystemPreference = null;

        // These two literals must match what isModuleValid accepts; a module other than "local"
        // makes the exported file fail checkProfileValid on import.
        node.put(KEY_VERSION, "1.0");
        node.put(KEY_MODULE, "local");

        dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        ObjectNode objectNode = node.putObject(DbSystemPreference.class.getSimpleName());

        // The object is merged first and the two certificate secrets are then overwritten in
        // place, so the order of these calls matters: merging after encryptField would put the
        // plain values back.
        JsonUtil.mergeObject(objectNode,dbSystemPreference);
        JsonUtil.encryptField(objectNode, "lastSslCertificateKeyPassphrase", dbSystemPreference.getLastSslCertificateKeyPassphrase());
        JsonUtil.encryptField(objectNode, "lastSslCertificateKeystorePassword", dbSystemPreference.getLastSslCertificateKeystorePassword());


        // Exported in the order the service returns; import deletes all schedules and saves this
        // list, so the array fully replaces the target's schedules.
        List<DbSchedule> dbSchedules = dbScheduleService.getDbSchedules();
        JsonUtil.appendList(node.putArray(DbSchedule.class.getSimpleName()), dbSchedules);

        DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
        JsonUtil.mergeObject(node.putObject(DbEnergywise.class.getSimpleName()), dbEnergywise);

        DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
        JsonUtil.mergeObject(node.putObject(DbActionShutdownSetting.class.getSimpleName()), dbActionShutdownSetting);


        // Only actions in the DeviceType.NONE category are exported, and import reads the same
        // category back through applyActions.
        Map<Integer, DbAction>  dbActionMap = dbActionsService.getDbActionMapByCategory(DeviceType.NONE);
        JsonUtil.appendMap(node.putArray(DbAction.class.getSimpleName()), dbActionMap);



        //ActionEmail
        DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
        objectNode = node.putObject(DbActionEmail.class.getSimpleName());
        JsonUtil.mergeObject(objectNode, dbActionEmail);
        JsonUtil.encryptField(objectNode, "account", dbActionEmail.getAccount());
        JsonUtil.encryptField(objectNode, "password", dbActionEmail.getPassword());
        JsonUtil.encryptField(objectNode, "gmailAccessToken", dbActionEmail.getGmailAccessToken());
        JsonUtil.encryptField(objectNode, "gmailRefreshToken", dbActionEmail.getGmailRefreshToken());


        //ActionSMS
        DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
        objectNode = node.putObject(DbActionSms.class.getSimpleName());
        JsonUtil.mergeObject(objectNode, dbActionSms);
        JsonUtil.encryptField(objectNode, "httpGetUri", dbActionSms.getHttpGetUri());
        JsonUtil.encryptField(objectNode, "httpPostBody", dbActionSms.getHttpPostBody());
        JsonUtil.encryptField(objectNode, "smtpEmailBody", dbActionSms.getSmtpEmailBody());
        JsonUtil.encryptField(objectNode, "clickatellUsername", dbActionSms.getClickatellUsername());
        JsonUtil.encryptField(objectNode, "clickatellPassword", dbActionSms.getClickatellPassword());
        JsonUtil.encryptField(objectNode, "clickatellApiId", dbActionSms.getClickatellApiId());
        JsonUtil.encryptField(objectNode, "clickatellAfter201611ApiKey", dbActionSms.getClickatellAfter201611ApiKey());
        JsonUtil.encryptField(objectNode, "clickatellAfter201611TwoWayMessageApiKey", dbActionSms.getClickatellAfter201611TwoWayMessageApiKey());

		//ActionBroadcast
        DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
        objectNode = node.putObject(DbActionBroadcast.class.getSimpleName());
        JsonUtil.mergeObject(objectNode, dbActionBroadcast);


        List<DbActionReceiver> dbActionReceivers = dbActionReceiverService.getDbActionReceivers();
        JsonUtil.appendList(node.putArray(DbActionReceiver.class.getSimpleName()), dbActionReceivers);

        DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
        JsonUtil.mergeObject(node.putObject(DbSnmp.class.getSimpleName()), dbSnmp);


        List<DbSnmpV1Community> dbSnmpV1Communities = dbSnmpV1CommunityService.getDbSnmpV1Communities();
        JsonUtil.appendList(node.putArray(DbSnmpV1Community.class.getSimpleName()), dbSnmpV1Communities);


        List<DbSnmpV3User> dbSnmpV3Users = dbSnmpV3UserService.getDbSnmpV3Users();
        // The array is filled first and then walked by index, which relies on appendList adding
        // exactly one element per user in list order, so element x matches dbSnmpV3Users.get(x)
        // when replacing its two passwords.
        ArrayNode arrayNode = node.putArray(DbSnmpV3User.class.getSimpleName());
        JsonUtil.appendList(arrayNode, dbSnmpV3Users);
        for(int x = 0; x < arrayNode.size(); x++){

            objectNode = (ObjectNode)arrayNode.get(x);
            DbSnmpV3User snmpV3User = dbSnmpV3Users.get(x);

            JsonUtil.encryptField(objectNode, "authenticationPassword", snmpV3User.getAuthenticationPassword());
            JsonUtil.encryptField(objectNode, "privacyPassword", snmpV3User.getPrivacyPassword());
        }


        List<DbSnmpTrapReceiver> dbSnmpTrapReceivers = dbSnmpTrapReceiverService.getDbSnmpTrapReceivers();
        JsonUtil.appendList(node.putArray(DbSnmpTrapReceiver.class.getSimpleName()), dbSnmpTrapReceivers);

        // Only the user with the admin role is exported, while applyProfile writes into whatever
        // getDbUser returns.
        DbUser dbUser = dbUserService.getDbUserByRole(DbUserService.USER_ROLE_ADMIN);
        objectNode = node.putObject(DbUser.class.getSimpleName());
        JsonUtil.mergeObject(objectNode, dbUser);
        JsonUtil.encryptField(objectNode, "userName", dbUser.getUserName());
        JsonUtil.encryptField(objectNode, "password", dbUser.getPassword());



        DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
        JsonUtil.mergeObject(node.putObject(DbActionLogSetting.class.getSimpleName()), dbActionLogSetting);

        DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting();
        JsonUtil.mergeObject(node.putObject(DbRecordSetting.class.getSimpleName()), dbRecordSetting);

        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        JsonUtil.mergeObject(node.putObject(DbEnergySetting.class.getSimpleName()), dbEnergySetting);

        // Import accepts this array only when it holds exactly ENERGY_COST_SETTING_COUNT entries.
        List<DbEnergyCost> dbEnergyCosts = dbEnergyCostService.getDbEnergyCosts();
        JsonUtil.appendList(node.putArray(DbEnergyCost.class.getSimpleName()), dbEnergyCosts);




        return node;
    }

    /**
     * Returns false for a null or JSON-null node and true once the tree has been written to
     * TEMP_PROFILE_PATH. The parent folder must already exist, since writeValue does not create
     * it; a missing folder or any serialization error is printed and returns false.
     */
    private boolean writeJsonNodeToFile(JsonNode node){


        if (node == null || node.isNull()) {
            return false;
        }

        try {

            ObjectMapper oMapper = new ObjectMapper();
            // The writer is built with the Normal profile view and with default view inclusion
            // turned off, the same configuration for every export.
            oMapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
            ObjectWriter writer = oMapper.writerWithView(ProfileJsonView.Normal.class);


            // the profile contains passwords and tokens, so its content is not logged
            Logger.println("write json node to file: " + TEMP_PROFILE_PATH);


            writer.writeValue(new File(TEMP_PROFILE_PATH), node);


            return true;
        }
        catch (JsonProcessingException e) {
            e.printStackTrace();
            return false;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the profile JSON and writes each section into its service, overwriting the current
     * settings. Returns false only when the file cannot be read as a JSON object; after that it
     * always returns true, whatever each section's update reports. Secret fields are decrypted in
     * the tree before updateFromNode, so the stored objects receive decoded values.
     */
    private Boolean applyProfile(String profilePath){

        ObjectNode rootNode = null;
        ObjectMapper mapper = new ObjectMapper();


        try{

            // A root that is not a JSON object fails the cast and is handled like an unreadable
            // file.
            rootNode = (ObjectNode)mapper.readTree(new File(profilePath));
            // the profile contains passwords and tokens, so its content is not printed
            System.out.println("import profile: " + profilePath);

        }
        catch(Exception e){
            e.printStackTrace();
            Logger.println(e);
            return false;
        }


        // Only logged; the version is not checked here, and the module was already checked by
        // checkProfileValid before importPPBSetting calls this method.
        if(rootNode != null){
            JsonNode versionNode = rootNode.get(KEY_VERSION);
            System.out.println("Profile version: " + (versionNode == null ? null : versionNode.textValue()));

            JsonNode moduleNode = rootNode.get(KEY_MODULE);
            System.out.println("Profile module: " + moduleNode.textValue());
        }



        JsonNode jsonNode = null;

        Boolean result = false;

        jsonNode = rootNode.get(DbSystemPreference.class.getSimpleName());
        JsonUtil.decryptField(jsonNode, "lastSslCertificateKeyPassphrase");
        JsonUtil.decryptField(jsonNode, "lastSslCertificateKeystorePassword");
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        // updateFromNode fills the loaded row from the node, and the row is saved only when it
        // reports true, so a missing or unusable section leaves that setting untouched.
        if((result=JsonUtil.updateFromNode(jsonNode, dbSystemPreference))){

            dbSystemPreferenceService.save(dbSystemPreference);
        }


        // Whenever nodeToList yields a list, all stored schedules are deleted first, so the
        // imported list replaces them instead of adding to them.
        List<DbSchedule> dbSchedules = JsonUtil.nodeToList(rootNode.get(DbSchedule.class.getSimpleName()), DbSchedule.class);
        if(dbSchedules != null){

            dbScheduleService.deleteAll();
            dbScheduleService.saveAll(dbSchedules);
        }


        jsonNode = rootNode.get(DbEnergywise.class.getSimpleName());
        DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
        if((result=JsonUtil.updateFromNode(jsonNode, dbEnergywise))){
            dbEnergywiseService.save(dbEnergywise);
        }


        jsonNode = rootNode.get(DbActionShutdownSetting.class.getSimpleName());
        DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
        if((result=JsonUtil.updateFromNode(jsonNode, dbActionShutdownSetting))){
            dbActionShutdownSettingService.save(dbActionShutdownSetting);
        }



        // The current NONE-category action map is loaded and merged with the imported array, then
        // the whole map is saved, so actions absent from the profile keep their stored values.
        jsonNode = rootNode.get(DbAction.class.getSimpleName());
        Map<Integer, DbAction>  dbActionMap = dbActionsService.getDbActionMapByCategory(DeviceType.NONE);

        if((result=JsonUtil.applyActions(jsonNode, dbActionMap))){
            dbActionsService.saveMap(dbActionMap);
        }



        // The four names must stay identical to the encryptField calls in composeProfileNode.
        jsonNode = rootNode.get(DbActionEmail.class.getSimpleName());
        JsonUtil.decryptField(jsonNode, "account");
        JsonUtil.decryptField(jsonNode, "password");
        JsonUtil.decryptField(jsonNode, "gmailAccessToken");
        JsonUtil.decryptField(jsonNode, "gmailRefreshToken");
        DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
        if((result=JsonUtil.updateFromNode(jsonNode, dbActionEmail))){
            dbActionEmailService.save(dbActionEmail);
        }


        jsonNode = rootNode.get(DbActionSms.class.getSimpleName());
        JsonUtil.decryptField(jsonNode, "httpGetUri");
        JsonUtil.decryptField(jsonNode, "httpPostBody");
        JsonUtil.decryptField(jsonNode, "smtpEmailBody");
        JsonUtil.decryptField(jsonNode, "clickatellUsername");
        JsonUtil.decryptField(jsonNode, "clickatellPassword");
        JsonUtil.decryptField(jsonNode, "clickatellApiId");
        JsonUtil.decryptField(jsonNode, "clickatellAfter201611ApiKey");
        JsonUtil.decryptField(jsonNode, "clickatellAfter201611TwoWayMessageApiKey");
        DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
        if((result=JsonUtil.updateFromNode(jsonNode, dbActionSms))){
            dbActionSmsService.save(dbActionSms);
        }


        jsonNode = rootNode.get(DbActionBroadcast.class.getSimpleName());
        DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
        if((result=JsonUtil.updateFromNode(jsonNode, dbActionBroadcast))){
            dbActionBroadcastService.save(dbActionBroadcast);
        }



        List<DbActionReceiver> dbActionReceivers = JsonUtil.nodeToList(rootNode.get(DbActionReceiver.class.getSimpleName()), DbActionReceiver.class);
        if(dbActionReceivers != null){
            dbActionReceiverService.deleteAll();
            dbActionReceiverService.saveAll(dbActionReceivers);
        }


        jsonNode = rootNode.get(DbSnmp.class.getSimpleName());
        DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
        if((result=JsonUtil.updateFromNode(jsonNode, dbSnmp))){
            dbSnmpService.save(dbSnmp);
        }


        // Replaced only when the list has exactly four entries; for example an imported list of
        // three communities leaves all four stored communities unchanged.
        List<DbSnmpV1Community> dbSnmpV1Communities = JsonUtil.nodeToList(rootNode.get(DbSnmpV1Community.class.getSimpleName()), DbSnmpV1Community.class);
        if(dbSnmpV1Communities != null && dbSnmpV1Communities.size() == SNMP_COMMUNITY_USER_COUNT){
            dbSnmpV1CommunityService.deleteAll();
            dbSnmpV1CommunityService.saveAll(dbSnmpV1Communities);
        }


        // Each user element's two passwords are decrypted in place on the array before it is
        // converted, so nodeToList reads decoded values; the same size-four rule as for
        // communities then decides whether to replace.
        jsonNode = rootNode.get(DbSnmpV3User.class.getSimpleName());
        if(jsonNode.isArray()){
            final ArrayNode arrayNode = (ArrayNode)jsonNode;

            Iterator<JsonNode> iterator = arrayNode.iterator();
            while(iterator.hasNext()) {
                JsonNode node = iterator.next();

                JsonUtil.decryptField(node, "authenticationPassword");
                JsonUtil.decryptField(node, "privacyPassword");
            }
        }

        List<DbSnmpV3User> dbSnmpV3Users = JsonUtil.nodeToList(jsonNode, DbSnmpV3User.class);
        if(dbSnmpV3Users != null && dbSnmpV3Users.size() == SNMP_COMMUNITY_USER_COUNT){
            dbSnmpV3UserService.deleteAll();
            dbSnmpV3UserService.saveAll(dbSnmpV3Users);
        }



        List<DbSnmpTrapReceiver> dbSnmpTrapReceivers = JsonUtil.nodeToList(rootNode.get(DbSnmpTrapReceiver.class.getSimpleName()), DbSnmpTrapReceiver.class);
        if(dbSnmpTrapReceivers != null){
            dbSnmpTrapReceiverService.deleteAll();
            dbSnmpTrapReceiverService.saveAll(dbSnmpTrapReceivers);
        }


        // The single user from getDbUser receives the imported admin name and password, which were
        // exported from the admin-role user.
        jsonNode = rootNode.get(DbUser.class.getSimpleName());
        DbUser dbUser = dbUserService.getDbUser();
        JsonUtil.decryptField(jsonNode, "userName");
        JsonUtil.decryptField(jsonNode, "password");
        if((result=JsonUtil.updateFromNode(jsonNode, dbUser))){

            dbUserService.save(dbUser);
        }




        jsonNode = rootNode.get(DbActionLogSetting.class.getSimpleName());
        DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
        if((result=JsonUtil.updateFromNode(jsonNode, dbActionLogSetting))){

            dbActionLogSettingService.save(dbActionLogSetting);
        }


        jsonNode = rootNode.get(DbRecordSetting.class.getSimpleName());
        DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting();
        if((result=JsonUtil.updateFromNode(jsonNode, dbRecordSetting))){

            dbRecordSettingService.save(dbRecordSetting);
        }


        jsonNode = rootNode.get(DbEnergySetting.class.getSimpleName());
        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        if((result=JsonUtil.updateFromNode(jsonNode, dbEnergySetting))){

            dbEnergySettingService.save(dbEnergySetting);
        }

        // Energy costs are replaced only when exactly one entry is present; any other count keeps
        // the stored costs.
        List<DbEnergyCost> dbEnergyCosts = JsonUtil.nodeToList(rootNode.get(DbEnergyCost.class.getSimpleName()), DbEnergyCost.class);
        if(dbEnergyCosts != null && dbEnergyCosts.size() == ENERGY_COST_SETTING_COUNT){
            dbEnergyCostService.deleteAll();
            dbEnergyCostService.saveAll(dbEnergyCosts);
        }


        return true;
    }


    /**
     * Marks the file valid only when it parses to a JSON object whose Module is the text "local",
     * case-insensitively. Any exception during reading, the cast or the module check is printed
     * and leaves the result invalid; for example a file without a Module key makes isModuleValid
     * throw and is reported invalid.
     */
    public ProfileVerifyResult checkProfileValid(String profilePath){

        ObjectNode rootNode = null;
        ObjectMapper mapper = new ObjectMapper();
        ProfileVerifyResult profileVerifyResult = new ProfileVerifyResult();
        // Defaulting to invalid means only the single success branch below has to change the
        // result.
        profileVerifyResult.setProfileValidation(ProfileValidation.PROFILE_IS_INVALID);

        try{
            rootNode = (ObjectNode)mapper.readTree(new File(profilePath));
            if(rootNode != null){

                JsonNode moduleNode = rootNode.get(KEY_MODULE);
                if(isModuleValid(moduleNode)){
                    profileVerifyResult.setProfileValidation(ProfileValidation.PROFILE_IS_VALID);
                   return profileVerifyResult;
                }
            }


        }
        catch(Exception e){
            e.printStackTrace();
        }
        return profileVerifyResult;


    }

    /**
     * Accepts only a textual node equal to "local" ignoring case, such as "Local" or "LOCAL";
     * numbers or other non-text nodes return false. The node must not be null; checkProfileValid
     * relies on its own catch for that case.
     */
    private Boolean isModuleValid(JsonNode moduleNode){

        if(!moduleNode.isTextual() || moduleNode.textValue() == null){
            return false;
        }

        String profileModuleName = moduleNode.textValue();
        Logger.println("Verify profile module: " + profileModuleName +
                ", system profile module: " + "local");

        if(profileModuleName.toLowerCase().equals("local".toLowerCase())){
            return true;
        }
        else{
            return false;
        }
    }

    private ProfileValidation isVersionValid(JsonNode versionNode){

        if(!versionNode.isTextual() || versionNode.textValue() == null){
            return ProfileValidation.PROFILE_IS_INVALID;
        }

        String profileVersionName = versionNode.textValue();
        Logger.println("Verify profile version: " + profileVersionName +
                       ", system profile version: " + "1.0");

        if(profileVersionName.toLowerCase().equals("1.0".toLowerCase())){
            return ProfileValidation.PROFILE_IS_VALID;
        }
        else{
            return ProfileValidation.PROFILE_VERSION_IS_INCONSISTENT;
        }

    }

    /**
     * Applies an unpacked JSON profile: validate, stop the core service, write settings, copy
     * certificate and external-command folders, then restart. The result becomes valid only when
     * every step succeeds; otherwise it keeps the value set by importProfile.
     */
    private ProfileImportResult importPPBSetting(ProfileImportResult result){
        // Validation runs before the service is stopped, so an invalid profile returns without
        // touching the service or any settings.
        ProfileValidation validation = checkProfileValid(TEMP_PROFILE_PATH).getProfileValidation();
        if(validation == ProfileValidation.PROFILE_IS_VALID){

            CoreService service = CoreService.getInstance();

            // The core service is stopped before any setting is written, and every later return
            // path calls restartService to bring it back.
            service.stop();


            // Settings are written before the folders are copied, so a copy failure leaves the new
            // settings stored while the certificate or external-command files may be partly
            // updated.
            if(!applyProfile(TEMP_PROFILE_PATH)){
                profileAsyncOperator.restartService();
                return result;
            }

            try{

                // Copies only folders that exist after unpacking; copyDirectory targets the
                // configured directories and does not delete their existing contents first.
                File sourceCertFolder = new File(TEMP_CERT_FOLDER_PATH);
                File targetCertFolder = new File(fileStorageProperties.getCertDir());
                if(sourceCertFolder.exists()){

                    FileUtilityOperation.copyDirectory(sourceCertFolder, targetCertFolder);
                }

                File sourceExtcmdFolder = new File(TEMP_EXTCMD_FOLDER_PATH);
                File targetExtcmdFolder = new File(fileStorageProperties.getExtcmdDir());
                if(sourceExtcmdFolder.exists()){
                    FileUtilityOperation.copyDirectory(sourceExtcmdFolder, targetExtcmdFolder);
                }
            }
            catch(IOException  e){
                e.printStackTrace();
                Logger.println(e);
                profileAsyncOperator.restartService();
                return result;
            }

            profileAsyncOperator.restartService();

            // Only this line marks the import as successful, after the restart has been requested.
            result.setProfileValidation(validation);
        }

        return result;
    }

    /**
     * Copies the per-event action settings read from the legacy actions data into the stored
     * action rows of one category, then saves the whole map. Rows are matched by action id; a
     * stored action with no matching event keeps its current values. Delays and periods are
     * adjusted as the legacy values are copied, as traced below.
     */
    private void restorePpbeActions(ActionMap actionManager, DeviceType category) {

        EventCatalog actionGroup = null;

        actionGroup = actionManager.getActionSet(category);

        DbAction tmp = null;
        Map<Integer, DbAction> dbActionMap = dbActionsService.getDbActionMapByCategory(category);
        for(Map.Entry<Integer, DbAction> ep: dbActionMap.entrySet()){

            tmp = ep.getValue();

            // findById returns null for ids the legacy data does not define, and those rows are
            // skipped but still saved unchanged below.
            Event eventAction = actionGroup.findById(tmp.getActionId());
            if(eventAction != null){

                DbCommand command = tmp.getCommand();
                command.setInvoke(eventAction.getCommand().getInvoked().value() );


                command.setRepeatCount(eventAction.getCommand().getRepeatCount().value());

                // Delay -1 is stored when the command is not invoked, so a delay from the legacy
                // file is kept only for invoked commands.
                Long delay = -1L;
                if(eventAction.getCommand().getInvoked().value()){
                    delay = eventAction.getCommand().getDelay().value();
                }
                // Positive delays below five are raised to five, so 3 becomes 5 while 0, -1 and 5
                // or more pass unchanged; the broadcast delay below uses the same rule.
                if(delay > 0 && delay < 5){
                    delay = 5L;
                }
                command.setDelay(delay);
                command.setPeriod(eventAction.getCommand().getPeriod().value());
                command.setFileName(eventAction.getCommand().getFilename().value() == null? "" : eventAction.getCommand().getFilename().value());
                command.setArgument(eventAction.getCommand().getArgument().value() == null? "" : eventAction.getCommand().getArgument().value());
                Long during = eventAction.getCommand().getDuring().value();
                // A during value of 2 is stored as 3, and every other value is copied as it is.
                if(during == 2L){
                    during = 3L;
                }
                command.setDuring(during);


                DbShutdown shutdown = tmp.getShutdown();
                shutdown.setInvoke(eventAction.getShutdown().getInvoked().value());
                // Like the command delay, the shutdown delay becomes -1 when shutdown is not
                // invoked.
                Long delayShutdown = eventAction.getShutdown().getInvoked().value() ? eventAction.getShutdown().getDelay().value() : -1L;
                shutdown.setDelay(delayShutdown);


                DbBroadcast broadcast = tmp.getBroadcast();
                broadcast.setInvoke(eventAction.getBroadcast().getInvoked().value());
                // The legacy repeat count only chooses between two forms: 0 stores repeat 0 with
                // period -1, while any other count, for example 4, stores repeat 1 with the legacy
                // period.
                if(eventAction.getBroadcast().getRepeatCount().value() == 0){

                    broadcast.setRepeatCount(0);
                    broadcast.setPeriod(-1L);
                }
                else{

                    broadcast.setRepeatCount(1);
                    broadcast.setPeriod(eventAction.getBroadcast().getPeriod().value());
                }


                // The broadcast delay is -1 when not invoked and otherwise gets the same raise of
                // 1 to 4 up to 5 as the command delay.
                Long delayBroadcast = eventAction.getBroadcast().getInvoked().value() ? eventAction.getBroadcast().getDelay().value() : -1L;
                if(delayBroadcast > 0 && delayBroadcast < 5){
                    delayBroadcast = 5L;
                }
                broadcast.setDelay(delayBroadcast);


                DbEmail email = tmp.getEmail();
                email.setInvoke(eventAction.getEmail().getInvoked().value());
                email.setRepeatCount(eventAction.getEmail().getRepeatCount().value());
                email.setDelay(eventAction.getEmail().getDelay().value());
                email.setPeriod(eventAction.getEmail().getPeriod().value());


                tmp.getLog().setInvoke(eventAction.getLog().getInvoked().value());

            }
        }

        // Saves every action of the category, including rows skipped above.
        dbActionsService.saveMap(dbActionMap);

    }

    /**
     * Converts a legacy XML configuration folder into the stored settings. All three XML files are
     * parsed first and any non-zero return code stops the import before anything is written. After
     * that each section is mapped onto its service's row or list and saved in turn, and the method
     * returns true; a failure partway through leaves earlier sections already saved.
     */
    private Boolean applyPPBEXML(String ppbeXmlFolder){

        int ret = 0;

        // restorePreferences, restore2 and restoreSchedules each return 0 on success; any other
        // value aborts here.
        AgentPreference agentPreference = new AgentPreference(ppbeXmlFolder + File.separator + TEMP_XML[0]);
        ret = agentPreference.restorePreferences();
        if(ret != 0){

            return false;
        }

        // ActionMap receives the folder path with a trailing separator plus the module name, not a
        // file name, and the actions file is read from within that folder.
        ActionMap eventActionManager = new ActionMap(ppbeXmlFolder + File.separator, "local" );
        ret = eventActionManager.restore2();
        if(ret != 0){

            return false;
        }

        ScheduleList scheduleList = new ScheduleList(ppbeXmlFolder + File.separator + TEMP_XML[2]);
        ret = scheduleList.restoreSchedules();
        if(ret != 0){

            return false;
        }


        // Only name, location, contact and encryption key come from the legacy system settings;
        // the remaining fields of the preference row keep their current values or are reset below.
        AgentPreference.SystemSetting systemSetting = agentPreference.getSystem();
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setLocation(systemSetting.getLocation().value());
        dbSystemPreference.setContact(systemSetting.getContact().value());
        dbSystemPreference.setEncryptionKey(systemSetting.getEncryptionKey().value());
        dbSystemPreference.setName(systemSetting.getName().value());


        // Legacy session timeouts in seconds: -1 means no timeout and the day constant is 86400
        // seconds; the week and month values are matched exactly and are not used as durations.
        int PP_SEC_UPSSESSION_NOTMOUT = -1;
        int PP_SEC_UPSSESSION_ONEDAY = 86400;
        int PP_SEC_UPSSESSION_ONEWEEK = 432500;
        int PP_SEC_UPSSESSION_ONEMONTH = 1211000;


        // Start from one day; the branches below replace this before it is stored.
        Long lifeTime = 1L * PP_SEC_UPSSESSION_ONEDAY;

        // map the legacy session timeout (seconds) to a session alive time in milliseconds
        Long sesesionDuration = (long)systemSetting.getSessionAliveTime().value();
        // Traces: the month constant 1211000 becomes 30 x 86400 = 2592000 seconds, the week
        // constant 432500 becomes 7 x 86400 = 604800 seconds, and -1 goes to the else branch.
        // Comparisons use intValue, so the value is matched as an int.
        if(sesesionDuration.intValue() != PP_SEC_UPSSESSION_NOTMOUT){

            if(sesesionDuration.intValue() == PP_SEC_UPSSESSION_ONEMONTH){

                sesesionDuration = 30L * PP_SEC_UPSSESSION_ONEDAY;
            }

            if(sesesionDuration.intValue() == PP_SEC_UPSSESSION_ONEWEEK){

                sesesionDuration = 7L * PP_SEC_UPSSESSION_ONEDAY;
            }


            // Any value up to one day is raised to a full day; for example 3600 seconds becomes
            // 86400.
            if(sesesionDuration.intValue() <= PP_SEC_UPSSESSION_ONEDAY){

                sesesionDuration = 1L * PP_SEC_UPSSESSION_ONEDAY;
            }

            lifeTime = sesesionDuration;
            // Stored in milliseconds, so one day is saved as 86400 x 1000 = 86400000, while the
            // no-timeout case stores -1 unscaled.
            dbSystemPreference.setSesstionAliveTime(lifeTime * 1000);
        }
        else{

            lifeTime = -1L;
            dbSystemPreference.setSesstionAliveTime(lifeTime);
        }


        // HTTPS is switched off and set to a fixed port, and the last SSL import details are
        // cleared, because no certificate is brought over by this path.
        dbSystemPreference.setHttpsMode(HttpsMode.DISABLE);
        dbSystemPreference.setHttpsPort(53568);

        dbSystemPreference.setLastSslImportResult(false);
        dbSystemPreference.setLastSslImportDate(-1L);
        dbSystemPreference.setLastSslCertificateName(null);
        dbSystemPreference.setLastSslCertificateKeyPassphrase(null);
        dbSystemPreference.setLastSslCertificateKeystorePassword(null);

        dbSystemPreferenceService.save(dbSystemPreference);


        // The list built here is never null, so existing schedules are always deleted and
        // replaced, even by an empty list when the XML holds no entries.
        ScheduleEntry[] scheduleEntries = scheduleList.getSchedules();
        List<DbSchedule> dbSchedules = new ArrayList<DbSchedule>();


        for(ScheduleEntry entry: scheduleEntries){

            DbSchedule dbSchedule = new DbSchedule();

            dbSchedule.setName(entry.getName());
            dbSchedule.setDescription(entry.getDescription());
            dbSchedule.setOffTime(entry.getOffTime());
            dbSchedule.setOnTime(entry.getOnTime());
            dbSchedule.setType(entry.getType());
            dbSchedule.setActive(entry.isActive());
            dbSchedule.setOnActive(entry.isOnActive());
            dbSchedule.setOutletId(entry.getOutletId());
            dbSchedule.setUsed(entry.isUsed());
            // The expected off time starts equal to the configured off time.
            dbSchedule.setExpectOffTime(entry.getOffTime());
            dbSchedule.setOnlyNcl(entry.isOnlyNcl());

            dbSchedules.add(dbSchedule);
        }
      
        if(dbSchedules != null){
            dbScheduleService.deleteAll();
            dbScheduleService.saveAll(dbSchedules);
        }



        // EnergyWise settings are copied field by field into the single stored row, which is then
        // saved.
        AgentPreference.EnergyWiseSetting energyWiseSetting = agentPreference.getEnergywise();
        DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
        dbEnergywise.setPort(energyWiseSetting.getPort().value());
        dbEnergywise.setDomain(energyWiseSetting.getDomain().value());
        dbEnergywise.setSecret(energyWiseSetting.getSecret().value());
        dbEnergywise.setSharedSecreteEnable(energyWiseSetting.getSharedSecretEnable().value());
        dbEnergywise.setOffstateEnable(energyWiseSetting.getOffstateEnable().value());
        dbEnergywise.setStartService(energyWiseSetting.getStartService().value());

        dbEnergywiseService.save(dbEnergywise);


        // Shutdown settings, including the authentication address, user name and password, are
        // copied as read, with no decryption step.
        AgentPreference.ActionSetting.ShutdownSetting shutdownSetting = agentPreference.getAction().getShutdown();
        DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
        dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSetting.getDelayBeforeOsDied().value());
        dbActionShutdownSetting.setOsShutdownType(shutdownSetting.getOsShutdownType().value());
        dbActionShutdownSetting.setAllowOSReboot(shutdownSetting.getOsReboot().value());
        dbActionShutdownSetting.setAllowOffDevice(shutdownSetting.getOffUps().value());
        dbActionShutdownSetting.setRetoreRemainingCapacity(shutdownSetting.getRestoreCapacity().value());
        dbActionShutdownSetting.setRestoreRemainingRuntime(shutdownSetting.getRestoreRuntime().value());
        dbActionShutdownSetting.setShutdownAuthenticationAddress(shutdownSetting.getShutdownAuthentication().getAddress().value());
        dbActionShutdownSetting.setShutdownAuthenticationUsername(shutdownSetting.getShutdownAuthentication().getUsername().value());
        dbActionShutdownSetting.setShutdownAuthenticationPassword(shutdownSetting.getShutdownAuthentication().getPassword().value());

        Boolean saveFileOnShutdownValue = shutdownSetting.getSaveFileOnShutdown().value();
        dbActionShutdownSetting.setSaveFileOnShutdown(saveFileOnShutdownValue);

        dbActionShutdownSetting.setShutdownVm(shutdownSetting.getShutdownVm().value());
        dbActionShutdownSetting.setShutdownVmDuration(shutdownSetting.getShutdownVmDuration().value());
        dbActionShutdownSetting.setShutdownHostDuration(shutdownSetting.getShutdownHostDuration().value());

        dbActionShutdownSettingService.save(dbActionShutdownSetting);


        // Must run after restore2 above has filled the event action map it reads.
        restorePpbeActions(eventActionManager, DeviceType.NONE);


        AgentPreference.ActionSetting actionSetting = agentPreference.getAction();

        AgentPreference.ActionSetting.EmailSetting email = actionSetting.getEmail();
        DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
        dbActionEmail.setActivate(email.getActivate().value());
        dbActionEmail.setEmailServiceProvider(email.getEmailServiceProvider().value());
        dbActionEmail.setSmtpHost(email.getSmtpHost().value());
        dbActionEmail.setPosterName(email.getPoster().getName().value());
        dbActionEmail.setPosterAddress(email.getPoster().getAddress().value());
        dbActionEmail.setAccount(email.getAccount().value());
        dbActionEmail.setPassword(email.getPassword().value());
        dbActionEmail.setSecure(email.getSecure().value());
        dbActionEmail.setValidation(email.getValidation().value());
        dbActionEmail.setPort(email.getPort().value());
        dbActionEmail.setGmailAccount(email.getGmail().getAccount().value());
        dbActionEmail.setGmailAccessToken(email.getGmail().getAccessToken().value());
        dbActionEmail.setGmailRefreshToken(email.getGmail().getRefreshToken().value());
        dbActionEmailService.save(dbActionEmail);


        AgentPreference.ActionSetting.SmsSetting sms = actionSetting.getSms();
        DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
        dbActionSms.setActivate(sms.getActivate().value());
        dbActionSms.setHttpGetUri(sms.getHttp().getUri());
        dbActionSms.setHttpPostUri(sms.getHttp().getPostUri());
        dbActionSms.setHttpPostBody(sms.getHttp().getPostBody());
        dbActionSms.setSmtpEmailAddress(sms.getSmtp().getEmailAddress());
        dbActionSms.setSmtpEmailSubject(sms.getSmtp().getEmailSubject());
        dbActionSms.setSmtpEmailBody(sms.getSmtp().getEmailBody());
        dbActionSms.setService(sms.getService().value());
        // The encoding is cleared and the legacy SMS service settings are mapped onto the stored
        // fields below.
        dbActionSms.setEncode("");

        String clickatellPostBodyTemplate = "";
        String clickatellUrl = "";


        dbActionSms.setClickatellUsername(sms.getClickatell().getUsername().value());
        dbActionSms.setClickatellPassword(sms.getClickatell().getPassword().value());
        dbActionSms.setClickatellApiId(sms.getClickatell().getApiId().value());
        // The gateway URL and the POST body template are fixed strings; the percent-marked and
        // upper-case placeholders in the template are stored as they are and not filled here.
        clickatellUrl = "https://api.clickatell.com/http/sendmsg";


        clickatellPostBodyTemplate = "user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE";

        dbActionSms.setClickatellUrl(clickatellUrl);
        dbActionSms.setClickatellPostBodyTemplate(clickatellPostBodyTemplate);

        dbActionSmsService.save(dbActionSms);



        AgentPreference.ActionSetting.ImSetting im = actionSetting.getBroadcast();
        DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
        dbActionBroadcast.setWmActivate(im.getWmActivate().value());
        dbActionBroadcast.setLmActivate(im.getLmActivate().value());
        dbActionBroadcast.setXmppactivate(im.getXmpp().activated());
        dbActionBroadcast.setXmpphost(im.getXmpp().host());
        dbActionBroadcast.setXmppservice(im.getXmpp().service());
        dbActionBroadcast.setXmppaccount(im.getXmpp().account());
        dbActionBroadcast.setXmpppassword(im.getXmpp().password());
        dbActionBroadcast.setXmppport(im.getXmpp().port());
        dbActionBroadcastService.save(dbActionBroadcast);



        List<DbActionReceiver> dbActionReceivers = new ArrayList<DbActionReceiver>();

        // Each legacy receiver becomes a new row; the stored receivers are always replaced by this
        // list, which is never null, so an XML without receivers clears them.
        Enumeration receivers = actionSetting.getReceivers().enumerateReceivers();
        while(receivers.hasMoreElements()){

            DbActionReceiver dbActionReceiver = new DbActionReceiver();

            AgentPreference.ActionSetting.Receiver receiver = (AgentPreference.ActionSetting.Receiver)receivers.nextElement();
            dbActionReceiver.setEmailAccount(receiver.getEmail().getAccount());
            dbActionReceiver.setEmailEnabled(receiver.getEmail().isEnabled());
            dbActionReceiver.setXmppAccount(receiver.getXmpp().getAccount());
            dbActionReceiver.setXmppEnabled(receiver.getXmpp().isEnabled());
            dbActionReceiver.setWmAccount(receiver.getWm().getAccount());
            dbActionReceiver.setWmEnabled(receiver.getWm().isEnabled());
            dbActionReceiver.setLmAccount(receiver.getLm().getAccount());
            dbActionReceiver.setLmEnabled(receiver.getLm().isEnabled());
            dbActionReceiver.setSmsAccount(receiver.getSms().getAccount());
            dbActionReceiver.setSmsEnabled(receiver.getSms().isEnabled());
            dbActionReceiver.setActive(receiver.isActive());
            dbActionReceiver.setName(receiver.getName());
//            language should be checked if it is valid, then pick it from app session if not valid
            LocaleRegistry appSession = LocaleRegistry.getInstance();
            if(appSession.isSupportedLanguage(receiver.getLanguage())){// check if valid
                dbActionReceiver.setLanguage(receiver.getLanguage());
            }else {
                dbActionReceiver.setLanguage(appSession.getDefaultLanguage());
            }

            // Start and end offsets are added to today's local midnight in milliseconds; for
            // example an offset of 3600000 gives 01:00 on the day of import, so the stored values
            // carry the import date.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            dbActionReceiver.setActiveOptionStartTime(calendar.getTimeInMillis() + receiver.getActiveOption().getStartTime());
            dbActionReceiver.setActiveOptionEndTime(calendar.getTimeInMillis() + receiver.getActiveOption().getEndTime());

            // Days 0 to 6 are copied by index into the matching seven weekday flags.
            dbActionReceiver.setActiveOptionWeekDay0(receiver.getActiveOption().getDay(0).value());
            dbActionReceiver.setActiveOptionWeekDay1(receiver.getActiveOption().getDay(1).value());
            dbActionReceiver.setActiveOptionWeekDay2(receiver.getActiveOption().getDay(2).value());
            dbActionReceiver.setActiveOptionWeekDay3(receiver.getActiveOption().getDay(3).value());
            dbActionReceiver.setActiveOptionWeekDay4(receiver.getActiveOption().getDay(4).value());
            dbActionReceiver.setActiveOptionWeekDay5(receiver.getActiveOption().getDay(5).value());
            dbActionReceiver.setActiveOptionWeekDay6(receiver.getActiveOption().getDay(6).value());


            dbActionReceivers.add(dbActionReceiver);
        }

        if(dbActionReceivers != null){
            dbActionReceiverService.deleteAll();
            dbActionReceiverService.saveAll(dbActionReceivers);
        }




        // Only port and the v1 and v3 enable flags go into the main SNMP row; communities and
        // users follow as separate lists.
        AgentPreference.SnmpBaseSetting snmpBaseSetting = agentPreference.getSnmpService().getSnmpBaseSetting();
        AgentPreference.SnmpV1Service v1Setting = agentPreference.getSnmpService().getSnmpV1Service();
        AgentPreference.SnmpV3Service v3Setting = agentPreference.getSnmpService().getSnmpV3Service();
        DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
        dbSnmp.setSnmpAgentPort(snmpBaseSetting.getSnmpAgentPort().value());
        dbSnmp.setAllowV1(v1Setting.getAllow().value());
        dbSnmp.setAllowV3(v3Setting.getAllow().value());
        dbSnmpService.save(dbSnmp);

        List<DbSnmpV1Community> dbSnmpV1Communities = new ArrayList<DbSnmpV1Community>();
        Enumeration communities = v1Setting.enumerateUsers();
        while(communities.hasMoreElements()){
            DbSnmpV1Community dbSnmpV1Community = new DbSnmpV1Community();

            AgentPreference.SnmpV1User snmpV1User = (AgentPreference.SnmpV1User)communities.nextElement();
            dbSnmpV1Community.setCommunity(snmpV1User.getCommunity().value());
            dbSnmpV1Community.setAddress( snmpV1User.getAddress().value());
            dbSnmpV1Community.setAccessType(snmpV1User.getAccessType().value());

            dbSnmpV1Communities.add(dbSnmpV1Community);
        }
        // The same exactly-four rule as the JSON import: a legacy file listing any other number of
        // communities leaves the stored ones unchanged.
        if(dbSnmpV1Communities != null && dbSnmpV1Communities.size() == SNMP_COMMUNITY_USER_COUNT){
            dbSnmpV1CommunityService.deleteAll();
            dbSnmpV1CommunityService.saveAll(dbSnmpV1Communities);
        }




        List<DbSnmpV3User> dbSnmpV3Users = new ArrayList<DbSnmpV3User>();
        Enumeration users = v3Setting.enumerateUsers();
        while(users.hasMoreElements()){
            DbSnmpV3User user = new DbSnmpV3User();

            AgentPreference.SnmpV3User2 snmpV3User = (AgentPreference.SnmpV3User2)users.nextElement();
            user.setEnable(snmpV3User.getAccess().value());
            user.setUserName(snmpV3User.getUserName().value());
            user.setAddress(snmpV3User.getAddress().value());
            user.setAuthenticationPassword(snmpV3User.getAuthenticationPassword().value());
            user.setPrivacyPassword(snmpV3User.getPrivacyPassword().value());
            user.setAuthenticationType(snmpV3User.getAuthenticationType().value());
            user.setPrivacyType(snmpV3User.getPrivacyType().value());


            dbSnmpV3Users.add(user);
        }
        // SNMP v3 users are replaced only when exactly four were read, and their passwords are
        // stored as read from the XML.
        if(dbSnmpV3Users != null && dbSnmpV3Users.size() == SNMP_COMMUNITY_USER_COUNT){
            dbSnmpV3UserService.deleteAll();
            dbSnmpV3UserService.saveAll(dbSnmpV3Users);
        }




        List<DbSnmpTrapReceiver> dbSnmpTrapReceivers = new ArrayList<DbSnmpTrapReceiver>();

        Enumeration trapReceivers = actionSetting.getTrapReceivers().enumerateReceivers();
        while(trapReceivers.hasMoreElements()){

            DbSnmpTrapReceiver dbSnmpTrapReceiver = new DbSnmpTrapReceiver();

            AgentPreference.ActionSetting.TrapReceiver2 trapReceiver = (AgentPreference.ActionSetting.TrapReceiver2)trapReceivers.nextElement();
            dbSnmpTrapReceiver.setName(trapReceiver.getName().value());
            dbSnmpTrapReceiver.setEnable(trapReceiver.getStatus().value());
            // Type 1 stores the SNMP v1/v2 version with the community; type 2 stores the v3
            // version and puts the same community value into the user name. Any other type sets
            // neither version nor community, only name, status and address.
            if(trapReceiver.getType().value() == 1){
                dbSnmpTrapReceiver.setVersion(TrapVersion.SNMPv1_v2.ordinal());
                dbSnmpTrapReceiver.setCommunity(trapReceiver.getCommunity().value());
            }
            if(trapReceiver.getType().value() == 2){
                dbSnmpTrapReceiver.setVersion(TrapVersion.SNMPv3.ordinal());
                dbSnmpTrapReceiver.setUserName(trapReceiver.getCommunity().value());
            }

            dbSnmpTrapReceiver.setAddress(trapReceiver.getAddress().value());

            dbSnmpTrapReceivers.add(dbSnmpTrapReceiver);
        }

        if(dbSnmpTrapReceivers != null){
            dbSnmpTrapReceiverService.deleteAll();
            dbSnmpTrapReceiverService.saveAll(dbSnmpTrapReceivers);
        }


        // The single stored user takes the legacy system user name and password.
        DbUser dbUser = dbUserService.getDbUser();
        dbUser.setUserName(systemSetting.getUsername().value());
        dbUser.setPassword(systemSetting.getPassword().value());
        dbUserService.save(dbUser);



        AgentPreference.ActionSetting.EventSetting eventSetting = actionSetting.getLog();
        DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
        dbActionLogSetting.setNumber( eventSetting.getExpired().getNumber().value() );
        dbActionLogSetting.setTime( eventSetting.getExpired().getTime().value() );
        dbActionLogSetting.setSyncEventViewer( eventSetting.getSyncEventViewer().value() );
        // Both the event log and record settings are made visible in the settings view after a
        // legacy import.
        dbActionLogSetting.setSettingsVisible(true);
        dbActionLogSettingService.save(dbActionLogSetting);



        AgentPreference.RecordSetting recordSetting = agentPreference.getRecord();
        DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting();
        dbRecordSetting.setNumber( recordSetting.getExpired().getNumber().value() );
        dbRecordSetting.setTime( recordSetting.getExpired().getTime().value() );
        dbRecordSetting.setInvoke(recordSetting.getInvoke().value() );
        dbRecordSetting.setPeriod( recordSetting.getPeriod().value() );
        dbRecordSetting.setSettingsVisible(true);
        dbRecordSettingService.save(dbRecordSetting);



        AgentPreference.EnergySetting energySetting = agentPreference.getEnergySettings();
        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        dbEnergySetting.setCountryCode( energySetting.getCountryCode().value() );
        dbEnergySetting.setCo2Emitted( energySetting.getCo2Emitted().value() );
        dbEnergySetting.setCo2EmittedUnit( energySetting.getCo2EmittedUnit().value() );
        dbEnergySettingService.save(dbEnergySetting);




        List<DbEnergyCost> dbEnergyCosts = new ArrayList<DbEnergyCost>();
        // Every legacy cost becomes a row, but the stored costs are replaced only when exactly one
        // was read.
        for(AgentPreference.EnergyCost energyCost : energySetting.getEnergyCosts().getCosts()){

            DbEnergyCost dbEnergyCost = new DbEnergyCost();

            dbEnergyCost.setStartDate(energyCost.getStartDate().value());
            dbEnergyCost.setEndDate(energyCost.getEndDate().value());
            dbEnergyCost.setCost(energyCost.getCost().value());

            dbEnergyCosts.add(dbEnergyCost);
        }

        if(dbEnergyCosts != null && dbEnergyCosts.size() == ENERGY_COST_SETTING_COUNT){

            dbEnergyCostService.deleteAll();
            dbEnergyCostService.saveAll(dbEnergyCosts);
        }


        // Reached only after every section has been saved; earlier returns are limited to the
        // three parse checks.
        return true;
    }

    /**
     * Checks only that all three XML files exist in the folder; their content is not read, so a
     * present but corrupt file passes here and fails later in applyPPBEXML. The first missing file
     * returns invalid.
     */
    public ProfileVerifyResult checkPpbeXmlValid(String ppbeFullPath){

        ProfileVerifyResult profileVerifyResult = new ProfileVerifyResult();
        profileVerifyResult.setProfileValidation(ProfileValidation.PROFILE_IS_INVALID);

        for(String xml : TEMP_XML){

            if(!Files.exists(Paths.get(ppbeFullPath + File.separator + xml))){

                return profileVerifyResult;

            }

        }

        profileVerifyResult.setProfileValidation(ProfileValidation.PROFILE_IS_VALID);
        return profileVerifyResult;
    }

    /**
     * Applies an unpacked legacy archive with the same stop, apply, copy, restart sequence as
     * importPPBSetting. Only the external-command folder is copied here, not certificates. The
     * result becomes valid only when conversion and copying both succeed.
     */
    private ProfileImportResult importPPBESetting(ProfileImportResult result){

        // A missing XML file returns before the service is stopped, so nothing changes.
        ProfileValidation validation = checkPpbeXmlValid(TEMP_PPBE_MODULE_PATH).getProfileValidation();
        if(validation == ProfileValidation.PROFILE_IS_VALID){

            CoreService service = CoreService.getInstance();
            service.stop();


            if(!applyPPBEXML(TEMP_PPBE_MODULE_PATH)){
                profileAsyncOperator.restartService();
                return result;
            }

            // Runs after the settings are saved; a copy error still restarts the service but
            // leaves the result invalid although the settings were already written.
            try{

                File sourceExtcmdFolder = new File(TEMP_EXTCMD_FOLDER_PATH);
                File targetExtcmdFolder = new File(fileStorageProperties.getExtcmdDir());
                if(sourceExtcmdFolder.exists()){
                    FileUtilityOperation.copyDirectory(sourceExtcmdFolder, targetExtcmdFolder);
                }
            }
            catch(IOException  e){
                e.printStackTrace();
                Logger.println(e);
                profileAsyncOperator.restartService();
                return result;
            }


            profileAsyncOperator.restartService();

            result.setProfileValidation(validation);
        }

        return result;
    }



    /**
     * Entry point for an uploaded profile zip. It cleans the temp area, stores the upload at the
     * zip path, unpacks it into the profile folder and hands off to the legacy or JSON import. The
     * result starts invalid and stays so on upload or unpack failure or a failed import.
     */
    public ProfileImportResult importProfile(MultipartFile multipartFile){

        ProfileImportResult result = new ProfileImportResult();
        result.setProfileValidation(ProfileValidation.PROFILE_IS_INVALID);
        // Clearing first ensures leftovers from an earlier export or import cannot be mistaken for
        // part of this upload, for example an old etc folder switching to the legacy path.
        clearTempProfileFolderFiles();

        try{
            // The zip is stored at the fixed temp zip path, replacing any previous one.
            fileStorageService.storeFile(TEMP_PROFILE_ZIP_PATH, multipartFile);
        }
        catch(Exception e){
            Logger.println(e);
            return result;
        }

        ZipUtility zip = new ZipUtility();
        // A false return from decompress ends the import with the result still invalid and the
        // core service untouched.
        if(!zip.decompress(new File(TEMP_PROFILE_ZIP_PATH), new File(TEMP_PROFILE_FOLDER_PATH))){
            
            return result;
        }


        // an "etc" folder marks a legacy XML configuration archive
        if(Files.exists(Paths.get(TEMP_PPBE_ETC_PATH))){

            return importPPBESetting(result);
        }
        else{
            // Without an etc folder the upload is treated as a JSON profile and must contain
            // profile.json at the top of the profile folder.
            return importPPBSetting(result);
        }

    }

}
