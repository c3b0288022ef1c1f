/*
 * Holds what a sign-in step reports; the view models shown fill only provider and email and leave
 * phone, name and photo null.
 */
package state;

public final class SignInData {

    public final String provider;
    public final String email;
    public final String phoneNumber;
    public final String name;
    public final String photoUrl;

    public SignInData(String provider, String email, String phoneNumber, String name, String photoUrl) {
        this.provider = provider;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.photoUrl = photoUrl;
    }
}
