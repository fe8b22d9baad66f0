// Stands in for the QQ open SDK's sign-in token: a sign-in stand-in; QQ sign-in never succeeds here, so the token holds nothing.
package client;

public class ClientInfo {
}
