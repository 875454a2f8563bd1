/* Stand-in for the handheld network's quick-poll response listener (Navigator host, not available). */
package com.ti.et.education.commproxy;

public interface IResponseChangeListener {

    void responseSubmitted(INodeID node, String guid, String response);

    void responseChanged(INodeID node, String guid, String response);
}
