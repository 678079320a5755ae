/*
 * Manages the center's license through a remote license service and a single locally stored
 * license record. registerLicense unbinds every node on the license and activates it for this
 * machine. It then re-reads the license and verifies its node-count token before saving the record
 * and updating the shared licensed-node count in LicenseStatus. getLicenseInfo and checkLicense
 * read that record, unbind releases it remotely and deletes it, and getAgreementInfo fetches a
 * ticket and the agreement text. upgradeJvmXmxOptionAndRestartService rewrites the heap option in
 * the JVM options file and restarts the service. Network failures become result strings rather
 * than thrown exceptions.
 */
package com.alroza.ppbe.center.web.model.license;

import com.alroza.ppbe.center.core.CenterManager;
import com.alroza.ppbe.center.core.ServiceManager;
import com.alroza.ppbe.center.database.model.filedb.DbLicense;
import com.alroza.ppbe.center.database.service.DbLicenseService;
import com.alroza.ppbe.center.web.model.OperatorBase;
import com.alroza.ppbe.core.license.model.AgreementResponse;
import com.alroza.ppbe.core.license.model.LoaderInfo;
import com.alroza.ppbe.core.license.model.LicenseResponse;
import com.alroza.ppbe.core.license.model.AgreementTicketResponse;
import com.alroza.ppbe.core.license.LicenseApi;
import com.alroza.ppbe.core.license.LicenseServiceClient;
import com.alroza.ppbe.core.support.CryptoUtil;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.LicenseStatus;
import com.alroza.utility.Logger;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class LicenseOperator extends OperatorBase
{
    /**
     * Needs a whole-string match: -Xmx1024m, -Xmx2G and -Xmx512 pass, while -Xmx, -Xmx1.5g and
     * -Xmx1g -Dx=1 are rejected, so only a single heap option can reach the options file.
     */
    private static final Pattern XMX_OPTION_PATTERN = Pattern.compile("-Xmx\\d+[kKmMgGtT]?");

    @Autowired
    private DbLicenseService dbLicenseService;

    private LicenseOperator()
    {
    }

    public LicenseInfo getLicenseInfo()
    {
        // The return value is discarded; the call is made for its effect on base-class state.
        getCookieLanguage();

        LicenseInfo licenseData = new LicenseInfo();
        DbLicense dbLicense = dbLicenseService.getDbLicense();

        // Without a stored record the page shows an unregistered, invalid license with empty
        // fields, but the node quantity still comes from the shared LicenseStatus value.
        if (dbLicense == null)
        {
            licenseData.setRegistered(false);
            licenseData.setLicenceValid(false);
            licenseData.setComputerName("");
            licenseData.setProduct("PowerPanel Business");
            licenseData.setActivateType("");
            licenseData.setNodeQty(LicenseStatus.licensedNodeQuantity);
            licenseData.setRegisterDate("");
            licenseData.setUserName("");
            licenseData.setLicenseLevel("");
        }
        else
        {
            // The stored license code is the value LicenseApi.getLicenseCode returned at
            // registration. The computer name is its first part only when the code splits into
            // exactly three parts, e.g. HOST|a|b gives HOST. String.split drops trailing empty
            // parts, so HOST|| yields one part and an empty name.
            String[] slitedLicense = dbLicense.getLicenseCode().split("\\|");

            if (slitedLicense.length == 3)
            {
                licenseData.setComputerName(slitedLicense[0]);
            }
            else
            {
                licenseData.setComputerName("");
            }

            licenseData.setProduct("PowerPanel Business");
            licenseData.setActivateType(dbLicense.getActivateType());
            licenseData.setNodeQty(dbLicense.getNodeQty());

            if (dbLicense.getActivationDate() != null)
            {
                licenseData.setRegisterDate(getDateString(dbLicense.getActivationDate()));
            }
            else
            {
                licenseData.setRegisterDate("");
            }

            // Any stored record counts as registered; validity is the separate flag saved with it.
            licenseData.setRegistered(true);
            licenseData.setLicenceValid(dbLicense.getValidation());
            licenseData.setUserName(dbLicense.getUserName());
            licenseData.setLicenseLevel(dbLicense.getLicenseLevel());
        }

        return licenseData;
    }

    /**
     * Returns success, node validation fail, a message from the license service, error for a
     * non-OK HTTP status, or an exception text. The record is saved only on the full success path.
     */
    public String registerLicense(LicenseRegisterData params)
    {
        String result = "";
        try
        {
            String action = "Activate";
            String account = params.getAccount();
            String password = params.getPassword();
            // The password is encrypted with the key and IV from CipherKeys, and activate receives
            // this encrypted form.
            password = CryptoUtil.desEncrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherIv(), password);
            String computerName = LicenseApi.getLicenseCode();
            String activateType = params.getActivateType();
            String licenseKey = params.getLicenseKey();
            String licenseType = "";

            // The license service is searched by account for ByAccount activation and by license
            // key for every other type. The same key is later stored as the record's account.
            String serchKye = account;
            if (!"ByAccount".equals(activateType))
            {
                serchKye = licenseKey;
            }
            
            //1. get node list in current license
            ResponseEntity<LicenseResponse> searchLicenseResponse = LicenseApi.fetchLicenseInfoPack(serchKye);
            // A failed or unsuccessful search is not an error here: unbinding is skipped and
            // activation still runs. The outcome of each unbind call is ignored.
            if (searchLicenseResponse.getStatusCode() == HttpStatus.OK)
            {
                if ("success".equals(searchLicenseResponse.getBody().getMsg()))
                {
                    List<LoaderInfo> nodeList = searchLicenseResponse.getBody().getLoaderInfos();
                    for (LoaderInfo nodeInfo : nodeList)
                    {
                    	String deleteNodeAccount = nodeInfo.getAccount();
                    	String deleteNodeCompName = nodeInfo.getComputerName();
                    	String deleteNodeLicenseKey = nodeInfo.getCpuSeriesNo();
                    	String deleteNodeIp = nodeInfo.getIp();
                        LicenseApi.unbindLoader(deleteNodeAccount, deleteNodeCompName, deleteNodeLicenseKey, deleteNodeIp);
                    }
                }
            }
            
            //2. activate license
            ResponseEntity<LicenseResponse> activateResponse = LicenseApi.activate(action, account, password, computerName, activateType, licenseKey);
            if (activateResponse.getStatusCode() == HttpStatus.OK)
            {
                if ("success".equals(activateResponse.getBody().getMsg()))
                {
                    //3. get license info
                    ResponseEntity<LicenseResponse> licenseResponse = LicenseApi.fetchLicenseInfoPack(serchKye);
                    if (licenseResponse.getStatusCode() == HttpStatus.OK)
                    {
                        if ("success".equals(licenseResponse.getBody().getMsg()))
                        {
                            // These values come from the license fetched again after activation.
                            // editTime and the node key feed verifyToken, and editTime and the
                            // activation date are stored as epoch milliseconds.
                            long editTime = licenseResponse.getBody().getLicenseParaKey().getEditTime().getTime();
                            long activationDate = licenseResponse.getBody().getLicenseInfo().getActivationDate().getTime();
                            int nodeQuantity = licenseResponse.getBody().getLicenseInfo().getAdjustNode();
                            String nodeParamKey = licenseResponse.getBody().getLicenseParaKey().getNode();

                            //4.1 node quantity validation
                            boolean validaltion = LicenseApi.verifyToken(nodeQuantity, nodeParamKey, serchKye, editTime);
                            // Only a verified node count is persisted; on failure nothing is saved
                            // and the shared node count is unchanged.
                            if (validaltion)
                            {
                                DbLicense dbLicense = dbLicenseService.getDbLicense();
                                // There is one license record: an existing one is overwritten
                                // field by field, otherwise a new one is created.
                                if (dbLicense == null)
                                {
                                    dbLicense = new DbLicense();
                                }
                                dbLicense.setAccount(serchKye);
                                dbLicense.setActivateType(params.getActivateType());
                                dbLicense.setEditTime(editTime);
                                dbLicense.setActivationDate(activationDate);
                                dbLicense.setLicenseCode(computerName);
                                dbLicense.setLicenseKey(params.getLicenseKey());

                                licenseType = licenseResponse.getBody().getLicenseInfo().getLicenseType();
                                dbLicense.setLicenseType(licenseType);
                                dbLicense.setNodeParamKey(nodeParamKey);
                                dbLicense.setNodeQty(nodeQuantity);
                                dbLicense.setProduct(licenseResponse.getBody().getLicenseInfo().getProduct());
                                dbLicense.setValidation(true);
                                // User name and level are stored only when the ticket and both
                                // values are present; otherwise both become empty strings
                                // together.
                                if (licenseResponse.getBody().getTicketInfo() != null
                                        && licenseResponse.getBody().getTicketInfo().getUserName() != null
                                        && licenseResponse.getBody().getTicketInfo().getLicenseLevel() != null
                                        )
                                {
                                    dbLicense.setUserName(licenseResponse.getBody().getTicketInfo().getUserName());
                                    dbLicense.setLicenseLevel(licenseResponse.getBody().getTicketInfo().getLicenseLevel());
                                }
                                else
                                {
                                    dbLicense.setUserName("");
                                    dbLicense.setLicenseLevel("");
                                }

                                dbLicenseService.save(dbLicense);
                                result = "success";
                                // Set after the save so the shared count, which getLicenseInfo
                                // shows when no record exists, matches the license just stored.
                                LicenseStatus.licensedNodeQuantity = nodeQuantity;
                            }
                            else
                            {
                                result = "node validation fail";
                            }
                        }
                        else
                        {
                            result = licenseResponse.getBody().getMsg();
                        }
                    }
                    else
                    {
                        result = "error";
                    }
                }
                else
                {
                    result = activateResponse.getBody().getMsg();
                }
            }
            else
            {
                result = "error";
            }
        }
        catch (Exception ex)
        {
            // An UnknownHostException cause means the license service host could not be resolved
            // and yields a localized message. Any other exception is logged and returns a fixed
            // text.
            if (ex.getCause() != null && ex.getCause() instanceof UnknownHostException)
            {
                result =  i18nMsg.getString("unknown_host_exception_msg__web_license");
            }
            else
            {
                Logger.println("registerLicense exception" + ex.getLocalizedMessage());
                result = "registerLicense exception";
            }
        }
        return result;
    }

    public AgreementInfoData getAgreementInfo(AgreementInfoParam agreementInfoParam)
    {
        Object obj = null;
        AgreementInfoData agreementInfoResponse = new AgreementInfoData();
        try
        {
            ResponseEntity<AgreementTicketResponse> agreementTicketInfo;

            // Ticket type 2 looks the ticket up by account and password, and type 1 by license
            // key. Any other value returns an error without calling the service.
            if (agreementInfoParam.getTicketType() == 2)
            {
                agreementTicketInfo = LicenseServiceClient.getTicketByAccount(agreementInfoParam.getAccount(), agreementInfoParam.getPassword());
            }
            else if (agreementInfoParam.getTicketType() == 1)
            {
                agreementTicketInfo = LicenseServiceClient.getTicketByLicenseKey(agreementInfoParam.getLicenseKey());
            }
            else
            {
                agreementInfoResponse.setResult(false);
                agreementInfoResponse.setErrorMsg("Unknow ticket type.");
                return agreementInfoResponse;
            }

            // An unsuccessful ticket lookup returns the service's error message; the agreement is
            // fetched only after a successful lookup.
            if (!agreementTicketInfo.getBody().isSuccess())
            {
                agreementInfoResponse.setResult(false);
                agreementInfoResponse.setErrorMsg(agreementTicketInfo.getBody().getResult().getErrorMessage());
                return agreementInfoResponse;
            }

            ResponseEntity<AgreementResponse> agreement = LicenseServiceClient.getAgreement();

            agreementInfoResponse.setResult(true);
            agreementInfoResponse.setUserName(agreementTicketInfo.getBody().getResult().getUser().getName());
            agreementInfoResponse.setAgreement(agreement.getBody().getBody());
        }
        catch (Exception ex)
        {
            agreementInfoResponse.setResult(false);
            if (ex.getCause() != null && ex.getCause() instanceof UnknownHostException)
            {
                agreementInfoResponse.setErrorMsg( i18nMsg.getString("unknown_host_exception_msg__web_license"));
            }
            else
            {
                Logger.println("getAgreementInfo exception" + ex.getLocalizedMessage());
                agreementInfoResponse.setErrorMsg("getAgreementInfo exception");
            }
        }

        return agreementInfoResponse;
    }

    /**
     * Returns no license binded when nothing is stored, success when the remote call completes, or
     * an error text.
     */
    public String unbind()
    {
        String result = "";

        DbLicense dbLicense = dbLicenseService.getDbLicense();
        if (dbLicense == null)
        {
            result = "no license binded";
        }
        else
        {
            try
            {
                String unbind = "";
                // Picks the same key registerLicense stored: the account for ByAccount, otherwise
                // the license key.
                if ("ByAccount".equals(dbLicense.getActivateType()) )
                {
                    unbind = dbLicense.getAccount();
                }
                else
                {
                    unbind = dbLicense.getLicenseKey();
                }

                LicenseApi.unbindLoaderForAccount(unbind);
                result = "success";
            }
            catch (Exception ex)
            {
                if (ex.getCause() != null && ex.getCause() instanceof UnknownHostException)
                {
                    result = i18nMsg.getString("unknown_host_exception_msg__web_license");
                }
                else
                {
                    Logger.println("unbind exception" + ex.getLocalizedMessage());
                    result = "unbind exception";
                }
            }

            // The local record is deleted and the license reloaded whether or not the remote
            // unbind succeeded. A network failure therefore still leaves this center without a
            // stored license.
            dbLicenseService.delete(dbLicense);
            CenterManager.getInstance().reloadLicense();
        }

        return result;
    }

    public boolean checkLicense()
    {
        int nodeQuantity = 0;
        boolean result = false;
        DbLicense dbLicense = dbLicenseService.getDbLicense();
        if (dbLicense == null)
        {
            // no stored license counts as valid
            result = true;
        }
        else
        {
            // Returns the flag saved at registration; nothing is checked against the license
            // service here.
            result = dbLicense.getValidation();
        }

        return result;
    }

    /**
     * Formats epoch milliseconds as a UTC date using the base class's locale, e.g. 0 becomes
     * 1970-01-01 (UTC+0). The Long parameter is unboxed, so callers must pass a non-null value, as
     * getLicenseInfo does.
     */
    private String getDateString(Long date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String str = sdf.format(new Date(cal.getTimeInMillis()));

        return str + " (UTC+0)";
    }

    /**
     * The steps run in order: validate the option, read the options file, replace its heap line,
     * write the file back, pause, then restart. An invalid option or a failed read returns before
     * anything is written or restarted. A failed write is only logged, and the restart still
     * happens.
     */
    public void upgradeJvmXmxOptionAndRestartService(String xmxOption)
    {
        if (xmxOption == null || !XMX_OPTION_PATTERN.matcher(xmxOption).matches())
        {
            Logger.println("ppbd.vmoptions invalid Xmx option");
            return;
        }

        // This is a relative path, so the file is resolved against the process's working
        // directory.
        File vmOptions = new File("ppbd.vmoptions");
        List<String> fileContent = null;

        if(vmOptions.exists())
        {
            try
            {
                fileContent = Files.readAllLines(Paths.get(vmOptions.getAbsolutePath()));
            }
            catch(Exception ex)
            {
                Logger.println("ppbd.vmoptions Read Failed : " + ex);
                return;
            }

            if(fileContent != null && !fileContent.isEmpty())
            {
                // Only the first line containing -Xmx is removed. The break also ends the for-each
                // loop right after the removal, which would otherwise fail on the next step with a
                // ConcurrentModificationException.
                int index = 0;
                for(String line : fileContent)
                {
                    if(line.contains("-Xmx"))
                    {
                        fileContent.remove(index);
                        break;
                    }
                    index++;
                }
            }
        }
        else
        {
            fileContent = new ArrayList<String>();
        }

        String fileContentString = "";
        if(fileContent != null)
        {
            // The new option is appended as the last line. For example, the lines -Xms256m,
            // -Xmx512m and -Dx=1 with -Xmx2g become -Xms256m, -Dx=1 and -Xmx2g, each ending in a
            // newline.
            fileContent.add(xmxOption);

            for(String line : fileContent)
            {
                fileContentString += line + "\n";
            }
        }

        try
        {
            // getBytes uses the platform default charset.
            Files.write(vmOptions.toPath(), fileContentString.getBytes());
        }
        catch(Exception ex)
        {
            Logger.println("ppbd.vmoptionsWrite Failed : " + ex);
        }

        try
        {
            // A short pause before the restart; an interrupt is logged and the restart still goes
            // ahead.
            Thread.sleep(500);
        }
        catch(InterruptedException ex)
        {
            Logger.println(ex);
        }

        // restart Service;
        ServiceManager.getInstance().restartService();
    }
}
