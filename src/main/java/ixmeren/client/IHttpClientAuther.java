/*
 * Hook that may adjust each outgoing request before it is sent.
 */
package ixmeren.client;

import ixmeren.http.HttpRequest;

public interface IHttpClientAuther
{
    void CustomRequest(HttpRequest req);
}
