/*
 * Serializable value for one saved address: user name, phone, address text, a default flag and a
 * selected flag, passed between screens as an intent extra. Equality compares only user name,
 * phone and address, so two entries that differ only in their flags are equal.
 */
package com.dalderel.android.home;

import java.io.Serializable;

public class AddressInfo implements Serializable {

    private static final long serialVersionUID = 1234877433878L;

    public AddressInfo(boolean defaultAddress, String username, String phone,
            String address) {
        this.defaultAddress = defaultAddress;
        this.username = username;
        this.phone = phone;
        this.address = address;
    }

    private String username;
    private String phone;
    private String address;
    private boolean defaultAddress;
    /**
     * The selected flag is not a constructor argument; it starts false until setSelected is
     * called.
     */
    private boolean isSelected = false;

    public String getUserName() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public boolean isDefault() {
        return defaultAddress;
    }

    /**
     * The default flag can only be set to true here; only the constructor can create an entry that
     * is not default.
     */
    public void setDefault() {
        this.defaultAddress = true;
    }

    public void setSelected(boolean select) {
        this.isSelected = select;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o != null) {
            if (o == this) {
                flag = true;
            } else if (o instanceof AddressInfo) {
                AddressInfo obj = (AddressInfo) o;
                if (this.username.equals(obj.getUserName())
                        && this.phone.equals(obj.getPhone())
                        && this.address.equals(obj.getAddress())) {
                    flag = true;
                }
            }
        }
        return flag;
    }

}
