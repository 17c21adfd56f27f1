import java.net.Socket;

import SolbeMex.Model.ByteObj;
import SolbeMex.Model.ByteObjMember;
import SolbeMex.Utility.ByteObjSocket;
import SolbeMex.Utility.EventArg;
import SolbeMex.Utility.SocketEx;
import SolbeMex.Utility.SocketService;

/**
 * One message to the library's own server on 127.0.0.1 and back.
 * Usage: Example [port]
 */
public class Example {

	/** An int and a 16-byte String, little-endian. */
	public static class Message extends ByteObj {
		@ByteObjMember(index = 1)
		public int Id;
		@ByteObjMember(index = 2, size = 16)
		public String Text;

		@Override
		public int getSize() {
			return 4 + 16;
		}
	}

	/** Accepted handler: reads one message and answers with a changed copy. */
	public void OnAccepted(EventArg<Socket> e) throws Exception {
		try (Socket sock = e.e) {
			SocketEx s = new SocketEx(sock);
			Message msg = new Message();
			msg.setBytes(s.readFully(s.readInt()));
			msg.Id += 1;
			msg.Text = "re: " + msg.Text;
			s.writeInt(msg.getSize());
			s.write(msg.getBytes());
			s.flush();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5050;
		SocketService service = new SocketService(port);
		service.Accepted.add(new Example(), "OnAccepted");
		service.StartAccept();

		ByteObjSocket client = new ByteObjSocket(ByteObjSocket.ProtocolMode.Fixed);
		client.connect("127.0.0.1", port);
		Message msg = new Message();
		msg.Id = 41;
		msg.Text = "hello";
		client.write(msg);
		client.flush();

		Message reply = new Message();
		client.read(reply);
		System.out.println("reply: Id=" + reply.Id + " Text=" + reply.Text);

		client.close();
		service.StopAccept();
	}
}
