package com.tibco.spin.config;

/**
 * A user name and password pair, resolved by name through IResourceResolver.resolveUsernameToken.
 */
public class UsernameToken
{
    private String userName;
    private String password;

    public UsernameToken(String userName, String password)
    {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }
}
