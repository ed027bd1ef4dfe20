/*
 * Holds a client's name, one contact string, flags, subtitle and ip, filled through setters.
 */
package app.printer.model;

import android.text.TextUtils;

public class ClientInfo {

    String name;
    String contact;
    int flags;
    String subtitle;
    String ip;

    public String getName() {
        return name;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * contact keeps the first non-empty value given to setEmail or setPhone. For example, setEmail
     * then setPhone leaves the email in place, and empty inputs never overwrite.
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
