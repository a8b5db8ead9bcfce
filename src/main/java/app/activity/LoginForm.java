/*
 * Holds an email, first and last names and an item list as public mutable fields.
 */
package app.activity;

import java.util.ArrayList;

public final class LoginForm {
    public String email;
    public ArrayList items;
    public String firstName;
    public String lastName;

    public LoginForm() {
        throw null;
    }

    public LoginForm(int i) {}
}
