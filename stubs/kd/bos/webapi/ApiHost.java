// Stand-in for the Cosmic web API host: loads the data, sets the user, calls the plug-in and prints its result as JSON.
package kd.bos.webapi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.servicehelper.QueryServiceHelper;

public class ApiHost {
    public static void main(String[] args) throws Exception {
        System.out.write(call(args).getBytes(StandardCharsets.UTF_8));
        System.out.println();
    }

    // args: <plug-in class> <data file> <user id> [name=value ...]
    public static String call(String... args) throws Exception {
        QueryServiceHelper.load(new File(args[1]));
        RequestContext.get().setCurrUserId(Long.parseLong(args[2]));
        Map<String, Object> params = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            params.put(pair[0], pair[1]);
        }
        IBillWebApiPlugin plugin = (IBillWebApiPlugin) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        return new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .writeValueAsString(plugin.doCustomService(params));
    }
}
