package net.braritor.abba.persistence;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** A resource's bytes as the client holds them. */
public class ClientResource {

	private final byte[] data;

	public ClientResource(byte[] data) {
		this.data = data;
	}

	public InputStream toStream() {
		return new ByteArrayInputStream(data);
	}
}
