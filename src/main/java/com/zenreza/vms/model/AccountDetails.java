package com.zenreza.vms.model;

/**
 * Plain String holder. The complaint history keeps one complaint in it: holder name is the complaint
 * id, bank name the date, account number the message, branch name the subject, date of birth the
 * reply name ("" when there is no reply), mobile the reply date and remarks the reply message.
 */
public class AccountDetails {
    private String holderName;
    private String bankName;
    private String accountNumber;
    private String branchName;
    private String dateOfBirth;
    private String mobile;
    private String remarks;

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
