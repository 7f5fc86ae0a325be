/*
 * Credentials sent as the JSON body of the login request, one key per field.
 */
package fr.elnobex.swing.api.connection.body;

public class ConnectionBody {

	private String email;
	private String password;
	
	public ConnectionBody(String email, String password) {
		this.email = email;
		this.password = password;
	}
	
}
