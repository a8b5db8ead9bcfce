package obtetec.poc_3dinnotech.activity;

/**
 * The last step of a login that first loaded the export list: opens the main screen with the
 * licence details the login answered. ExportsListCallback runs it once the list is handled.
 */
public final class LoginCompletionTask implements Runnable {

    public final LoginActivity activity;
    public final String licenseRegistrationDate;
    public final String licenseLastModifiedDate;
    public final String licenseExpirationDate;
    public final Boolean licenseChanged;
    public final Long oldLicensePermissionsId;
    public final Boolean isLicenseExpired;
    public final Boolean isUserReachedStreamHoursLimit;
    public final String hoursSpend;
    public final String nextHoursRenewalDate;
    public final String monthlyStreamDurationId;
    public final String monthlyStreamDurationName;
    public final Boolean isLicenseChangedBackAfterReachStreamLimit;
    public final String availableMonthlyStreamHours;
    public final String monthlyStreamHoursDueDate;
    public final String oldMonthlyStreamDurationId;
    public final String oldMonthlyStreamDurationName;
    public final Boolean showPaymentNotification;
    public final String orderType;

    public LoginCompletionTask(LoginActivity activity, String licenseRegistrationDate, String licenseLastModifiedDate,
                               String licenseExpirationDate, Boolean licenseChanged, Long oldLicensePermissionsId,
                               Boolean isLicenseExpired, Boolean isUserReachedStreamHoursLimit, String hoursSpend,
                               String nextHoursRenewalDate, String monthlyStreamDurationId, String monthlyStreamDurationName,
                               Boolean isLicenseChangedBackAfterReachStreamLimit, String availableMonthlyStreamHours,
                               String monthlyStreamHoursDueDate, String oldMonthlyStreamDurationId,
                               String oldMonthlyStreamDurationName, Boolean showPaymentNotification, String orderType) {
        this.activity = activity;
        this.licenseRegistrationDate = licenseRegistrationDate;
        this.licenseLastModifiedDate = licenseLastModifiedDate;
        this.licenseExpirationDate = licenseExpirationDate;
        this.licenseChanged = licenseChanged;
        this.oldLicensePermissionsId = oldLicensePermissionsId;
        this.isLicenseExpired = isLicenseExpired;
        this.isUserReachedStreamHoursLimit = isUserReachedStreamHoursLimit;
        this.hoursSpend = hoursSpend;
        this.nextHoursRenewalDate = nextHoursRenewalDate;
        this.monthlyStreamDurationId = monthlyStreamDurationId;
        this.monthlyStreamDurationName = monthlyStreamDurationName;
        this.isLicenseChangedBackAfterReachStreamLimit = isLicenseChangedBackAfterReachStreamLimit;
        this.availableMonthlyStreamHours = availableMonthlyStreamHours;
        this.monthlyStreamHoursDueDate = monthlyStreamHoursDueDate;
        this.oldMonthlyStreamDurationId = oldMonthlyStreamDurationId;
        this.oldMonthlyStreamDurationName = oldMonthlyStreamDurationName;
        this.showPaymentNotification = showPaymentNotification;
        this.orderType = orderType;
    }

    @Override
    public final void run() {
        this.activity.startMasterActivity(licenseRegistrationDate, licenseLastModifiedDate, licenseExpirationDate,
                licenseChanged, oldLicensePermissionsId, isLicenseExpired, isUserReachedStreamHoursLimit, hoursSpend,
                nextHoursRenewalDate, monthlyStreamDurationId, monthlyStreamDurationName,
                isLicenseChangedBackAfterReachStreamLimit, availableMonthlyStreamHours, monthlyStreamHoursDueDate,
                oldMonthlyStreamDurationId, oldMonthlyStreamDurationName, showPaymentNotification, orderType);
    }
}
