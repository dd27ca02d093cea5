// Stand-in for Play services base: com.google.android.gms.common.internal.ClientSettings.
package com.google.android.gms.common.internal;

import android.accounts.Account;

/**
 * What a client is built for: the account (null for none) and the package it acts for.
 */
public final class ClientSettings {
    private final Account account;
    private final String realClientPackageName;

    public ClientSettings(Account account, String realClientPackageName) {
        this.account = account;
        this.realClientPackageName = realClientPackageName;
    }

    public Account getAccount() {
        return this.account;
    }

    public String getRealClientPackageName() {
        return this.realClientPackageName;
    }
}
