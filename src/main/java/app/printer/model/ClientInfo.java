package app.printer.model;

import android.text.TextUtils;

/**
 * Holds a name and one contact value taken from email or phone.
 */
public class ClientInfo {

    String name;
    String contact;

    public String getName() {
        return name;
    }

    /**
     * Accepts flags but stores nothing.
     */
    public void setFlags(int flags) {

    }

    public void setSubtitle(String subtitle) {

    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The first non-empty email or phone wins; later calls never replace the contact.
     */
    public void setEmail(String email) {
        if (TextUtils.isEmpty(contact) && !TextUtils.isEmpty(email))
            this.contact = email;
    }

    public void setPhone(String phone) {
        if (TextUtils.isEmpty(contact) && !TextUtils.isEmpty(phone))
            this.contact = phone;


    }
}
