package com.raltero.xo.free;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raltero.serbase.NetMsg;
import com.raltero.serbase.XMessage;

/**
 * The talk screen as an activity: the same layout and buttons as MainActivity.talk().
 */
public class TalkActivity extends Activity
{
	EditText m_etQ, m_etH;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk);

		m_etQ=(EditText)findViewById(R.id.txtQuestion);
		m_etH=(EditText)findViewById(R.id.txtHistory);
		if(NetMsg.me!=null && NetMsg.me.isStarted()) m_etH.setText(XMessage.getHistory());
		else m_etH.setText("Use this tools to talk to me.\nUse simple command in English.");

		Button bt = (Button) findViewById(R.id.cmdSend);
		bt.setOnClickListener(new View.OnClickListener()
		{	public void onClick(View v){TalkActivity.this.sendTalkMessage();}	});

		bt = (Button) findViewById(R.id.cmdClear);
		bt.setOnClickListener(new View.OnClickListener()
		{	public void onClick(View v){XMessage.clear(); m_etH.setText(""); m_etQ.setText("");}	});
	}

	private void sendTalkMessage()
	{
		// A null history leaves the history box unchanged.
		if(NetMsg.me==null) return;
		NetMsg.me.receiveMessage("c", m_etQ.getText().toString());

		String s=XMessage.getHistory();
		if(s!=null) m_etH.setText(s);
	}
}
