// Stand-in for the WUP client library's builder of the device base info sent with requests.
package qrom.component.wup.apiv2;

import TRom.RomBaseInfo;

public class RomBaseInfoBuilder {
    public RomBaseInfo build() {
        return new RomBaseInfo();
    }
}
